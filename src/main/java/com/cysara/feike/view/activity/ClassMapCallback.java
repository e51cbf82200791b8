/*
 * When new classification parameters arrive, restarts the class list from the first page with
 * them.
 */
package com.cysara.feike.view.activity;

import java.util.LinkedHashMap;

/**
 * 分类map变化回调
 *
 */

class ClassMapCallback implements com.cysara.feike.control.callback.ClassMapCallback {
	
	final ClassActivity activity;

	ClassMapCallback(ClassActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClassMapLoaded(LinkedHashMap<String, Object> data) {
		activity.requestParams = data;
		// Resets the page counter and clears the adapter before page 1 loads.
		activity.currentPage = 0;
		activity.adapter.clear();
		activity.loadPage(1);
	}
}
