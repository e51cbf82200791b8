/*
 * Reply handler for the all-users search. Each page is added both to the activity's users list and
 * to the adapter, and the pull mode is set again after every page.
 */
package com.cysara.feike.view.activity.group;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.SearchUserParseBean;
import com.ui.helper.Logger;

/**
 * Appends one page of found users to the picker list. With no further page, pull is disabled.
 */
class SearchUsersCallback implements ResponseCallback<SearchUserParseBean> {
	final SelectFromAllUsersActivity activity;

	SearchUsersCallback(SelectFromAllUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SearchUserParseBean result, String rawJson, boolean fromCache) {
		try {
			activity.listView.onRefreshComplete();
			if (result != null) {
				activity.adapter.setPageInfo(result.getPageInfo());
				if (result.getContent() != null) {
					activity.users.addAll(result.getContent());
				}
				activity.adapter.addItems(result.getContent());
				// Pull from the end stays on while the adapter reports more data, so any later
				// page can switch it off or back on.
				activity.listView.setMode(activity.adapter.hasMoreData()
						? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
