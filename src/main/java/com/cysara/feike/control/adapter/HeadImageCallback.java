package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cysara.feike.common.AppUtils;
import com.ui.helper.net.callback.LoadCallback;

class HeadImageCallback implements LoadCallback {

	final UserSelectBinder adapter;

	private final ImageView imageView;

	HeadImageCallback(UserSelectBinder adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadComplete(int taskId, String path, Object data) {
			// The loaded data is cast to Bitmap. It is resized to getScaledSize(context, 85, 2.0F)
			// on both sides and then made round.
			imageView.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.resizeBitmap((Bitmap)data,AppUtils.getScaledSize(adapter.context, 85, 2.0F),AppUtils.getScaledSize(adapter.context, 85, 2.0F))));
	}

	/**
	 * A failed load leaves the image view unchanged.
	 */
	@Override
	public void onLoadFailed(int task, String data) {
	}
}
