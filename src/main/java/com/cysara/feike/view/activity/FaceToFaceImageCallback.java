/*
 * Turns a loaded image into a round picture for the ImageView given at construction. The bitmap is
 * scaled to a square whose side comes from AppUtils.pxToDp with the same arguments for width and
 * height, then cropped to a circle and set on the view.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

class FaceToFaceImageCallback implements ImageLoadCallback {

	private final ImageView imageView;
	final FaceToFaceActivity activity;

	FaceToFaceImageCallback(final FaceToFaceActivity faceToFaceActivity,
			final ImageView imageView) {
		activity = faceToFaceActivity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(int requestCode, String source, Object resource) {
		Bitmap srcBitmap = (Bitmap) resource;
		Bitmap scaledBitmap = AppUtils.scaleBitmap(srcBitmap,
				AppUtils.pxToDp(activity, 85, 2.0F),
				AppUtils.pxToDp(activity, 85, 2.0F));
		Bitmap circleBitmap = AppUtils.toCircleBitmap(scaledBitmap);
		imageView.setImageBitmap(circleBitmap);
	}

	/**
	 * A failed load leaves the ImageView showing whatever it had before.
	 */
	@Override
	public void onImageFailed(int requestCode, String source) {

	}
}
