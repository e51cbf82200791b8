/*
 * Puts a loaded asker head image into the ImageView given at construction. The image is scaled to
 * the size AppUtils.scaleForScreen gives for 93, then cut round. A failed load changes nothing.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 微问答 - 头像加载，裁成圆形放入给定的 ImageView
 */
class AnswerQuestionHeadLoadListener implements ImageLoadCallback {

	final AnswerActivity activity;
	private final ImageView imageView;

	AnswerQuestionHeadLoadListener(AnswerActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		imageView.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) data,
				AppUtils.scaleForScreen(activity, 93))));
	}

	@Override
	public void onImageFailed(int id, String url) {
	}
}
