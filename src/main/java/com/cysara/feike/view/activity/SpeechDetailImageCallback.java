package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ui.helper.load.callback.ImageLoadCallback;

class SpeechDetailImageCallback implements ImageLoadCallback {
	final SpeechDetailActivity activity;

	SpeechDetailImageCallback(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess(int page, String url, Object bitmap) {
		ImageView headView = activity.pendingHeadViews.get(url);
		headView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onLoadFailure(int page, String url) {
	}
}
