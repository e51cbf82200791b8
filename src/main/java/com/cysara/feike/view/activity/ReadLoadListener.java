/*
 * Restarts the list when new class-map parameters arrive. It stores them as the request
 * parameters, resets the page index to 0, hides the more footer, clears the shown items and loads
 * page 1.
 */
package com.cysara.feike.view.activity;

import java.util.LinkedHashMap;

import android.view.View;

import com.cysara.feike.control.callback.ClassMapCallback;

/**
 * 查看微读列表 - 加载
 */
class ReadLoadListener implements ClassMapCallback {
	final ReadActivity activity;

	ReadLoadListener(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClassMapLoaded(LinkedHashMap<String, Object> data) {
		activity.requestParams = data;
		activity.pageIndex = 0;
		activity.footLayout.setVisibility(View.GONE);
		activity.contentLayout.removeAllViews();
		activity.loadPage(1);
	}
}
