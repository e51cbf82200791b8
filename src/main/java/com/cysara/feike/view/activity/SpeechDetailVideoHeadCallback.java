/*
 * Puts a loaded video cover into the image view stored under the load key in pendingHeadViews on
 * the speech detail screen.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * 微教学详情 - 视频封面。key 为 setVideoHead 放入 pendingHeadViews 的键
 */
class SpeechDetailVideoHeadCallback implements ImageLoadCallback {

	final SpeechDetailActivity activity;

	SpeechDetailVideoHeadCallback(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int id, String key, Object data) {
		// The key must map to an ImageView in pendingHeadViews by the time the image arrives.
		ImageView headView = (ImageView) activity.pendingHeadViews.get(key);
		headView.setImageBitmap((Bitmap) data);
	}

	@Override
	public void onImageFailed(int id, String key) {
	}
}
