/*
 * Shows a loaded rank avatar on the challenge detail screen. The bitmap is scaled on both sides to
 * scaleForScreen(activity, 85), cropped to a circle, then set on rankHeadImage.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 挑战详情 - 排名头像，裁成圆形
 */
class RankHeadImageCallback implements ImageLoadCallback {

	final ChallengeDetailActivity activity;

	RankHeadImageCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		activity.rankHeadImage.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) data,
				AppUtils.scaleForScreen(activity, 85), AppUtils.scaleForScreen(activity, 85))));
	}

	/**
	 * A failed load leaves the image view as it was.
	 */
	@Override
	public void onImageFailed(int id, String url) {
	}
}
