/*
 * Picker listener for the chat screen. It stores the chosen file path on the activity before
 * showing the preview, so the path is already set when the preview turns on.
 */
package com.cysara.feike.view.activity.group;

import com.cysara.feike.control.filter.PhotoUploader;

/**
 * Keeps the picked picture for the next message and shows its preview.
 */
class ImageChooserCallback implements PhotoUploader.Callback {
	final ChattingActivity activity;

	ImageChooserCallback(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoPicked(String path) {
		activity.picturePath = path;
		activity.showPicture(true);
	}
}
