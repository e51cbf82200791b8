/*
 * Loads the next page at the list's end only while the footer is visible and tagged 0. Tag 1
 * blocks repeat requests until ReadPageCallback resets it.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.cysara.feike.control.callback.LoadMoreListener;

/**
 * 查看微读列表 - 滚动
 */
class ReadScrollListener implements LoadMoreListener {
	final ReadActivity activity;

	ReadScrollListener(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollIdle() {
	}
	
	@Override
	public void onLoadMore() {
		if (activity.footLayout.getVisibility() == View.VISIBLE && (Integer) activity.footLayout.getTag() == 0) {
			activity.footLayout.setTag(1);
			activity.loadPage(activity.pageIndex + 1);
		}
	}
}
