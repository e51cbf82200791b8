/*
 * Image callback that puts a loaded bitmap unchanged into the view that viewMap holds under its
 * url.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * 加载图片回调
 */
class ClassImageLoader implements ImageLoadCallback {
	
	final ClassDetailActivity activity;
	
	ClassImageLoader(ClassDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onImageFailed(int imageType, String url) {
	}

	/**
	 * The url must be a key in viewMap when the image arrives.
	 */
	@Override
	public void onImageLoaded(int id, String url, Object data) {
		((ImageView) activity.viewMap.get(url)).setImageBitmap((Bitmap) data);
	}
}
