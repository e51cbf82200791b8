/*
 * Reply handler for paging back through chat history. It builds a new list, with the fetched page
 * first and then the items already shown, and gives that list to both the activity and the
 * adapter.
 */
package com.cysara.feike.view.activity.group;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.group.ChattingItem;
import com.cysara.feike.domain.group.ChattingListParserBean;
import com.ui.helper.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a page of messages in front of those already shown (item 0 is the latest, see
 * ChattingAdapter.getLatestTime) and stops the refresh indicator.
 */
class MessagesCallback implements ResponseCallback<ChattingListParserBean> {
	final ChattingActivity activity;

	MessagesCallback(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChattingListParserBean result, String rawJson, boolean fromCache) {
		try {
			activity.listView.onRefreshComplete();
			if (result != null) {
				activity.chattingAdapter.setPageInfo(result.getPageInfo());
				// Page items go first: a page [p1, p2] with shown items [s1] gives [p1, p2, s1]. A
				// null page content adds nothing.
				List<ChattingItem> items = new ArrayList<ChattingItem>();
				if (result.getContent() != null) {
					items.addAll(result.getContent());
				}
				items.addAll(activity.chattingAdapter.getItems());
				activity.items = items;
				activity.chattingAdapter.setItems(items, true);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ChattingActivity.TAG, e.getMessage(), e);
		}
	}
}
