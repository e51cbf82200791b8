/*
 * Shows the challenge detail screen's top image once it loads, and hides the view with GONE on
 * failure so it takes no layout space.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * 挑战详情 - 顶部图片
 */
class TopImageCallback implements ImageLoadCallback {

	final ChallengeDetailActivity activity;

	TopImageCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		activity.topImage.setImageBitmap((Bitmap) data);
	}

	@Override
	public void onImageFailed(int id, String url) {
		activity.topImage.setVisibility(View.GONE);
	}
}
