/*
 * Image callback that shows a loaded avatar as a circle in the ask row's head image view.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

/**
 * 头像加载回调
 *
 */

class HeadImageLoader implements ImageLoadCallback {

	final ClassDetailActivity activity;

	HeadImageLoader(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(int imageType, String url) {
	}

	/**
	 * Corners are rounded with scaleForScreen(activity, 85) before the circle crop.
	 */
	@Override
	public void onImageLoaded(int id, String url, Object data) {
		((ImageView) activity.askRow.findViewById(R.id.head_item_iv)).setImageBitmap(AppUtils.toCircleBitmap(AppUtils.roundCornerBitmap((Bitmap) data, AppUtils.scaleForScreen(activity, 85))));
	}
}
