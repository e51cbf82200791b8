/*
 * Image callback that crops and scales a loaded course cover into the ImageView given at
 * construction.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 课程封面加载回调
 *
 */

class ClassCoverLoader implements ImageLoadCallback {

	final ClassDetailActivity activity;
	
	private final ImageView imageView;
	
	ClassCoverLoader(ClassDetailActivity activity, ImageView imageView){
		this.activity = activity;
		this.imageView = imageView;
	}
	
	@Override
	public void onImageFailed(int imageType, String url) {
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		// Both target sizes, 111 and 150, go through scaleForScreen for this activity before the
		// crop.
		imageView.setImageBitmap(AppUtils.cropAndScaleBitmap((Bitmap) data, AppUtils.scaleForScreen(activity, 111),
				AppUtils.scaleForScreen(activity, 150)));
	}
}
