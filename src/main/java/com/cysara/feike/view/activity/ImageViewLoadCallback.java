/*
 * Sets a loaded bitmap on the one ImageView given at construction. A failed load leaves that view
 * as it was.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

class ImageViewLoadCallback implements ImageLoadCallback {
	final SpeechGuessActivity activity;
	/**
	 * Each instance holds its own target view, so results of separate loads go to separate views.
	 */
	private final ImageView imageView;

	ImageViewLoadCallback(SpeechGuessActivity speechGuessActivity,
			ImageView imageView2) {
		this.activity=speechGuessActivity;
		this.imageView=imageView2;
	}

	@Override
	public void onImageFailed(int statusCode, String url) {
		//DO NOTHING
	}

	@Override
	public void onImageLoaded(int statusCode, String url, Object object) {
		imageView.setImageBitmap((Bitmap) object);
	}
}
