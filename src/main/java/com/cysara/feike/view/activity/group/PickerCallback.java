/*
 * Picker listener for the group pictures tab. The chosen path goes straight to uploadPicture on
 * target, with no preview step.
 */
package com.cysara.feike.view.activity.group;

import com.cysara.feike.control.filter.PhotoUploader;

/**
 * Uploads the picked picture to the group under the checked category.
 */
class PickerCallback implements PhotoUploader.Callback {
	final GroupPicturesTabActivity activity;

	private final GroupPicturesTabActivity target;

	PickerCallback(GroupPicturesTabActivity activity, GroupPicturesTabActivity target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onPhotoPicked(String path) {
		target.uploadPicture(path);
	}
}
