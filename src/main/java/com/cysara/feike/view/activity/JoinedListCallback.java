/*
 * Takes the joined-challenge reply and stores it on the challenge screen as the list, its count
 * and a fresh adapter. It then redraws tab 0 if the joined tab is showing. A null reply shows a
 * server-error toast, and any exception is logged rather than thrown.
 */
package com.cysara.feike.view.activity;

import java.util.ArrayList;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.domain.ChallengeListParserBean;
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;
import com.ui.helper.Logger;

/**
 * 微挑战 - 已参与的挑战列表回调
 */
class JoinedListCallback implements ResponseCallback<ChallengeListParserBean> {

	final ChallengeActivity activity;

	JoinedListCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeListParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// A missing content list becomes an empty one, so joinedCount is 0 instead of
				// failing on null.
				activity.joinedList = data.getContent() != null ? data.getContent()
						: new ArrayList<ChallengeListContentParserBean>();
				activity.joinedCount = activity.joinedList.size();
				activity.joinedAdapter = new ChallengeJoinAdapter(activity, activity.joinedList);
				// The tab is refreshed only if it is still the selected one.
				if (activity.joinTab.isSelected()) {
					activity.switchTab(0);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
