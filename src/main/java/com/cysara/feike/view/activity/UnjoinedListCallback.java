/*
 * Handles the unjoined-challenge response for ChallengeActivity. It stores the list, its size and
 * a new adapter on the activity, and calls switchTab(1) to redraw the tab. A null response only
 * toasts, and any exception is logged under the activity's tag instead of being thrown.
 */
package com.cysara.feike.view.activity;

import java.util.ArrayList;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.domain.ChallengeListParserBean;
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;
import com.ui.helper.Logger;

/**
 * 微挑战 - 未参与的挑战列表回调
 */
class UnjoinedListCallback implements ResponseCallback<ChallengeListParserBean> {

	final ChallengeActivity activity;

	UnjoinedListCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeListParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// A null content list becomes an empty one, so unjoinedCount is 0 and the adapter
				// still gets a list.
				activity.unjoinedList = data.getContent() != null ? data.getContent()
						: new ArrayList<ChallengeListContentParserBean>();
				activity.unjoinedCount = activity.unjoinedList.size();
				// The adapter is rebuilt on every response, cached or not, so a later switchTab(1)
				// shows the newest list.
				activity.unjoinedAdapter = new ChallengeJoinAdapter(activity, activity.unjoinedList);
				// The tab is refreshed only if it is still the selected one.
				if (activity.unjoinTab.isSelected()) {
					activity.switchTab(1);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
