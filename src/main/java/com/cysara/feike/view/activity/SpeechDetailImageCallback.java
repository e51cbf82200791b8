/*
 * Shows a loaded image in the ImageView registered for that URL in pendingHeadViews. The view must
 * be stored under the same URL before the load is requested. Failed loads are ignored.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

class SpeechDetailImageCallback implements ImageLoadCallback {
	final SpeechDetailActivity activity;

	SpeechDetailImageCallback(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int page, String url, Object bitmap) {
		ImageView headView = (ImageView) activity.pendingHeadViews.get(url);
		headView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onImageFailed(int page, String url) {
	}
}
