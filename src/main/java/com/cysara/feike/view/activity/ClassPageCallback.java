/*
 * Handles one page of the class list: it stops the refresh spinner, records the page, adds the
 * returned classes to the adapter, and turns off pulling once no more data exists.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

/**
 * 课程列表记载回调
 *
 */

class ClassPageCallback implements ResponseCallback<ClassParserBean> {

	final ClassActivity activity;
	
	private final int page;
	
	ClassPageCallback(ClassActivity activity, int page){
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onResponse(ClassParserBean data, String url, boolean isFromCache) {
		try {
			// Runs first, so the spinner stops even for an empty or null response.
			activity.listView.onRefreshComplete();
			if (data != null) {
				// currentPage is updated even when the page holds no content.
				activity.currentPage = page;
				if (data.getContent() != null && data.getContent().size() > 0) {
					PageInfoParserBean pageInfo = data.getPageInfo();
					activity.adapter.setPageInfo(pageInfo);
					List<ClassDetailParserBean.ClassInfoParserBean> classes = data.getContent();
					// items tracks only rows added from cache; a live response removes those rows
					// from the adapter and empties items before its own content is added, so
					// cached rows do not stay beside live ones.
					if (isFromCache) {
						activity.items.addAll(classes);
					} else {
						activity.adapter.removeItems(activity.items, false);
						activity.items.clear();
					}
					activity.adapter.addItems(data.getContent());
					// When the adapter reports no more data, the list view's pull mode is set to
					// DISABLED.
					if (!activity.adapter.hasMoreData()) {
						activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ClassActivity.TAG, e.getMessage(), e);
		}
	}
}
