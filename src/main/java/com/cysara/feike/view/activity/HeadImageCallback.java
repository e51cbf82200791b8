/*
 * Shows the current user's head image on the challenge screen. The image is scaled on both sides
 * to the size AppUtils.scaleForScreen gives for 85, then cut round. A failed load leaves headImage
 * as it was.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 微挑战 - 当前用户头像，裁成圆形
 */
class HeadImageCallback implements ImageLoadCallback {

	final ChallengeActivity activity;

	HeadImageCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		activity.headImage.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) data,
				AppUtils.scaleForScreen(activity, 85), AppUtils.scaleForScreen(activity, 85))));
	}

	@Override
	public void onImageFailed(int id, String url) {
	}
}
