/*
 * Image callback that shows a loaded image as a circle in the view registered under its url.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 圆形图片加载回调
 */
class ClassThumbLoader implements ImageLoadCallback {

	final ClassDetailActivity activity; 
	ClassThumbLoader(ClassDetailActivity activity){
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
		((ImageView) activity.viewMap.get(url)).setImageBitmap(AppUtils.toCircleBitmap(
				AppUtils.roundCornerBitmap((Bitmap) data, AppUtils.scaleForScreen(activity, 85))));
	}
}
