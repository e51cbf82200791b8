/*
 * Called by the image loader for one row's head image; the target view is fixed at creation, and
 * the binder's context supplies the size for the image.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Puts the loaded head image, cut round, into the row's image view.
 */
class AnswerHeadImageCallback implements ImageLoadCallback {

	final AnswerItemBinder adapter;

	private final ImageView imageView;

	AnswerHeadImageCallback(AnswerItemBinder adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(int id, String url, Object bitmap) {
		// The bitmap goes through scaleBitmap with the same pxToDp value for width and height,
		// then through toCircleBitmap, before it is set.
		imageView.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) bitmap, AppUtils.pxToDp(adapter.context, 93, 2.0F), AppUtils.pxToDp(adapter.context, 93, 2.0F))));
	}

	/**
	 * A failed load leaves the image view unchanged.
	 */
	@Override
	public void onImageFailed(int id, String url) {
	}
}
