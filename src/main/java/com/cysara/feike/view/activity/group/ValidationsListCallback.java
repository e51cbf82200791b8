/*
 * Reply handler for the join request list. It stops the refresh first, then stores the page on the
 * activity and adds it through the adapter.
 */
package com.cysara.feike.view.activity.group;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.group.GroupValidationsListParserBean;
import com.ui.helper.Logger;

/**
 * Appends one page of validation messages. With no further page, pull is disabled.
 */
class ValidationsListCallback implements ResponseCallback<GroupValidationsListParserBean> {
	final GroupJoinRequestsListActivity activity;

	ValidationsListCallback(GroupJoinRequestsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GroupValidationsListParserBean result, String rawJson, boolean fromCache) {
		try {
			activity.listView.onRefreshComplete();
			if (result != null) {
				// validations is replaced by this page's content, not added to.
				activity.validations = result.getContent();
				activity.validationAdapter.setPageInfo(result.getPageInfo());
				activity.validationAdapter.addItems(result.getContent());
				if (!activity.validationAdapter.hasMoreData()) {
					// Once disabled, pull stays off; nothing here turns it back on.
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
