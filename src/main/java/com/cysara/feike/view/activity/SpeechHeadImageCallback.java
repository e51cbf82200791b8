package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.cysara.feike.common.CommonUtils;
import com.ui.helper.load.callback.ImageLoadCallback;
import com.ui.helper.Logger;

/**
 * 获得头像
 * 
 */
class SpeechHeadImageCallback implements ImageLoadCallback {
	final SpeechListCallback2 holder;

	SpeechHeadImageCallback(SpeechListCallback2 holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadSuccess(int page, String url, Object bitmap) {
		Bitmap old = (Bitmap) bitmap;
		Bitmap resized = CommonUtils.resizeBitmap(old, holder.activity.contentWidth, holder.activity.contentHeight);
		Bitmap rounded = CommonUtils.toRoundCornerBitmap(resized, CommonUtils.dip2px(holder.activity, 6.0F));
		holder.activity.headImage.setImageBitmap(rounded);
	}

	@Override
	public void onLoadFailure(int page, String url) {
		Logger.debug(holder.activity.TAG, "get head failure!");
	}
}
