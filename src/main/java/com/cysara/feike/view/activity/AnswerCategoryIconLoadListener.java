/*
 * Places a loaded hot-category icon in a grid of two cells per row. The image id is the category
 * index.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * 微问答 - 热门分类图标。id 为分类下标：第 id/2 行，第 id%2 格
 */
class AnswerCategoryIconLoadListener implements ImageLoadCallback {

	final AnswerActivity activity;

	AnswerCategoryIconLoadListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(int id, String url, Object data) {
		// For example, id 5 gives row 5/2 = 2 and cell 5%2 = 1. Each cell must be a FrameLayout
		// whose first child is the ImageView.
		ViewGroup imgRow = (ViewGroup) activity.imgLayout.getChildAt(id / 2);
		ImageView imageView = (ImageView) ((FrameLayout) imgRow.getChildAt(id % 2)).getChildAt(0);
		imageView.setImageBitmap((Bitmap) data);
	}

	@Override
	public void onImageFailed(int id, String url) {
	}
}
