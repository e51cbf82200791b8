/*
 * Handles a group list response for the group list activity. It stops the pull-to-refresh
 * indicator, passes the paging info to the adapter, appends the page of groups, updates the count
 * text and disables pulling once no pages remain. A null result shows a server error toast, and
 * any exception is logged.
 */
package com.cysara.feike.view.activity.group;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.GroupListParseBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class GroupListCallback implements ResponseCallback<GroupListParseBean> {
	final GroupListActivity activity;

	GroupListCallback(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GroupListParseBean result, String action,
			boolean fromCache) {
		try {
			activity.listView.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				activity.groupAdapter.setPageInfo(pageInfo);
				List<GroupInfoParseBean> data = result.getContent();
				// Cached pages are also kept in activity.groups; for a network result the adapter
				// is first reset to those cached groups, and the new page is then appended after
				// them.
				if(fromCache){
					activity.groups.addAll(data);
				}else{
					activity.groupAdapter.setItems(activity.groups, false);
				}
				activity.groupAdapter.addItems(data);
				activity.descriptionView.setText(activity.getString(R.string.group_list_count, pageInfo.getTotal()));
				if (!pageInfo.hasMore()) {
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(GroupListActivity.TAG, e.getMessage(), e);
		}
	}
}
