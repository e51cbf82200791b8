/*
 * Receives the result of picking a photo for VideoPlayActivity and shows it in the pop-up image
 * view; the loading dialog is closed on success and on failure.
 */
package com.cysara.feike.view.activity;

import android.net.Uri;

import com.cysara.feike.control.callback.ChatCallback;

class ImageCallback implements ChatCallback {
	final VideoPlayActivity activity;

	ImageCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String path) {
		// The path is stored as the view's tag, where it can be read back later without decoding
		// the image.
		activity.popPhotoImage.setTag(path);
		activity.popPhotoImage.setImageURI(Uri.parse(path));
		activity.showToast("获取图片成功！");
		activity.dismissLoading();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.showToast(message);
		activity.dismissLoading();
	}
}
