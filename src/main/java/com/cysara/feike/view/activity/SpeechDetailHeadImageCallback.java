/*
 * Turns a loaded head image into a circular picture 85 dp wide and shows it in the head ImageView
 * of the ask row. A failed load is ignored.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cysara.feike.common.AppUtils;
import com.base.lib.net.callback.ImageLoadCallback;
import com.winnovo.feiclass.chj.R;

/**
 * 获得头像，处理后显示
 * 
 */
class SpeechDetailHeadImageCallback implements ImageLoadCallback {
	final SpeechDetailActivity activity;

	SpeechDetailHeadImageCallback(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int page, String url, Object bitmap) {
		Bitmap old = (Bitmap) bitmap;
		// dpToPx converts 85 dp into pixels for this device. scaleBitmap uses that value as the
		// target width, and the scaled bitmap is then passed to toCircleBitmap.
		int width = AppUtils.dpToPx(activity, 85);
		
		Bitmap scaled = AppUtils.scaleBitmap(old, width);
		Bitmap circled = AppUtils.toCircleBitmap(scaled);
		
		ImageView imageView = (ImageView) activity.askRow.findViewById(R.id.head_item_iv);
		imageView.setImageBitmap(circled);
	}

	@Override
	public void onImageFailed(int page, String url) {
	}
}
