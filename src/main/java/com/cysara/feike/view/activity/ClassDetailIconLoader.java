/*
 * Image callback that shows a loaded course detail avatar as a circle in the view registered under
 * its url.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 课程详情头像加载回调
 *
 */

class ClassDetailIconLoader implements ImageLoadCallback {

	final ClassDetailActivity activity;

	ClassDetailIconLoader(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(int imageType, String url) {
	}

	/**
	 * The url is used as the key into viewMap; corners are rounded with scaleForScreen(activity,
	 * 72) before the circle crop.
	 */
	@Override
	public void onImageLoaded(int id, String url, Object data) {
		((ImageView) activity.viewMap.get(url)).setImageBitmap(AppUtils.toCircleBitmap(AppUtils.roundCornerBitmap((Bitmap) data, AppUtils.scaleForScreen(activity, 72))));
	}
}
