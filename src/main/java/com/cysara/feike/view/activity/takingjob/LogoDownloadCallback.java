/*
 * Sets the company logo in TakingJobActivity's header once the download finishes, reaching the
 * activity through the LogoListener that started it.
 */
package com.cysara.feike.view.activity.takingjob;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * Shows the downloaded company logo in the header. Failures keep the layout's logo.
 */
class LogoDownloadCallback implements ImageLoadCallback {
	final LogoListener listener;

	LogoDownloadCallback(LogoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onImageLoaded(int id, String url, Object bitmap) {
		// The cast expects the loader to pass a Bitmap.
		listener.activity.logoView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onImageFailed(int id, String url) {
	}
}
