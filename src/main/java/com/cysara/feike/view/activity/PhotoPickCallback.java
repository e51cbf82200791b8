/*
 * Stores a picked photo path on the chat screen and shows its preview; InputTextWatcher also reads
 * imagePath to choose the send button.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.filter.PhotoUploader;

/**
 * 私信 - 选中图片：记录路径并显示预览
 */
class PhotoPickCallback implements PhotoUploader.Callback {

	final ChatActivity activity;

	PhotoPickCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoPicked(String path) {
		activity.imagePath = path;
		activity.showImagePreview(true);
	}
}
