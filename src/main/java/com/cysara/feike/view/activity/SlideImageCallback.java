/*
 * Image callback that collects slideshow bitmaps and starts the rotation when the first one
 * arrives.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * 滑动图片回调
 *
 */

class SlideImageCallback implements ImageLoadCallback {

	final ClassDetailActivity activity;

	SlideImageCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(int imageType, String url) {
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		// Inserts at index id, so with List.add(index, ...) id must not be larger than the list's
		// current size.
		activity.bitmaps.add(id, (Bitmap) data);
		// A stateCode of -1 means rotation has not started, so the first loaded image kicks it
		// off.
		if (activity.stateCode == -1) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
