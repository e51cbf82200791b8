/*
 * Scales a loaded head image to the activity's content width and height, rounds its corners by 6
 * dp converted to pixels, and shows it in headImage. It reaches the activity through the
 * SpeechPageCallback it was created with. A failed load is only logged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.cysara.feike.common.AppUtils;
import com.base.lib.net.callback.ImageLoadCallback;
import com.ui.helper.Logger;

/**
 * 获得头像
 * 
 */
class SpeechHeadImageCallback implements ImageLoadCallback {
	final SpeechPageCallback holder;

	SpeechHeadImageCallback(SpeechPageCallback holder) {
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(int page, String url, Object bitmap) {
		Bitmap old = (Bitmap) bitmap;
		Bitmap resized = AppUtils.scaleBitmap(old, holder.activity.contentWidth, holder.activity.contentHeight);
		Bitmap rounded = AppUtils.roundCornerBitmap(resized, AppUtils.dpToPx(holder.activity, 6.0F));
		holder.activity.headImage.setImageBitmap(rounded);
	}

	@Override
	public void onImageFailed(int page, String url) {
		Logger.debug(holder.activity.TAG, "get head failure!");
	}
}
