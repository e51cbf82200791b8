/*
 * Puts a loaded avatar into a user-selection row's view, scaled on both sides to
 * AppUtils.pxToDp(context, 85, 2.0F) and cut to a circle; a failed load leaves the view as it was.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cysara.feike.common.AppUtils;
import com.base.lib.net.callback.ImageLoadCallback;

class HeadImageCallback implements ImageLoadCallback {

	final UserSelectBinder adapter;

	private final ImageView imageView;

	HeadImageCallback(UserSelectBinder adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(int taskId, String path, Object data) {
			imageView.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap)data,AppUtils.pxToDp(adapter.context, 85, 2.0F),AppUtils.pxToDp(adapter.context, 85, 2.0F))));
	}

	@Override
	public void onImageFailed(int task, String data) {
	}
}
