/*
 * Shows the account avatar once its image has loaded: the bitmap is resized and then cut into a
 * circle. A failed load leaves the avatar view unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 个人信息 - 头像加载，裁成圆形
 */
class AccountHeadLoadListener implements ImageLoadCallback {

	final AccountActivity activity;

	AccountHeadLoadListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		// The bitmap is scaled to the size AppUtils.scaleForScreen gives for 170 on both sides,
		// before toCircleBitmap, so the circle comes from an image of that size.
		activity.avatarView.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) data,
				AppUtils.scaleForScreen(activity, 170), AppUtils.scaleForScreen(activity, 170))));
	}

	@Override
	public void onImageFailed(int id, String url) {
	}
}
