/*
 * Shows the loaded guide logo and resizes the logo view through AppUtils.setViewSizeScaled,
 * deriving the view size from the bitmap's own pixel width and height.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

class GuideImageCallback implements ImageLoadCallback {

	final GuideActivity activity;

	GuideImageCallback(final GuideActivity guideActivity) {
		activity = guideActivity;
	}

	@Override
	public void onImageLoaded(int requestCode, String source, Object resource) {
		Bitmap bitmap = (Bitmap) resource;
		activity.logoImage.setImageBitmap(bitmap);
		AppUtils.setViewSizeScaled(activity, activity.logoImage,
				bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * A failed load leaves the logo view untouched.
	 */
	@Override
	public void onImageFailed(int requestCode, String source) {

	}

}
