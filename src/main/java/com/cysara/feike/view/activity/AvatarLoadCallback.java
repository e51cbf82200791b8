/*
 * Shows an asynchronously loaded avatar in UserInfoActivity's head image view. A failed load
 * leaves the view unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

class AvatarLoadCallback implements ImageLoadCallback {
	final UserInfoActivity activity;

	AvatarLoadCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	@Override
	public void onImageFailed(int statusCode, String url) {

	}

	@Override
	public void onImageLoaded(int statusCode, String url, Object object) {
		// The object is cast to Bitmap, scaled by its short side to the size pxToDp derives from
		// 85, then cut to a circle.
		activity.headIv.setImageBitmap(AppUtils.toCircleBitmap(
				AppUtils.scaleBitmapShortSide((Bitmap) object,
						AppUtils.pxToDp(activity, 85, 2.0F))));
	}
}
