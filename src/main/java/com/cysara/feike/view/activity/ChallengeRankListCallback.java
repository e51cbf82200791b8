/*
 * Handles each page of the challenge rank list. It stops the pull-to-refresh indicator, appends
 * the page to the adapter, turns loading at the list's end on or off, and then loads the user's
 * own rank.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ui.helper.Logger;

/**
 * 挑战排行榜列表回调：每页加到列表后，再取我的排名
 */
class ChallengeRankListCallback implements ResponseCallback<ChallengeRankParserBean> {

	final ChallengeRankActivity activity;

	ChallengeRankListCallback(ChallengeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeRankParserBean data, String url, boolean isFromCache) {
		try {
			// The refresh indicator is stopped before the data is checked, so a null reply still
			// ends the pull.
			activity.listView.onRefreshComplete();
			if (data != null) {
				if (data.getContent() != null) {
					// Rows are always appended, never replaced, so clearing the adapter for a
					// fresh first page is left to whoever starts that load.
					activity.adapter.addItems(data.getContent());
				}
				activity.adapter.setPageInfo(data.getPageInfo());
				if (data.getPageInfo() != null && data.getPageInfo().hasMore()) {
					// Pulling from the end stays on only while the page info reports more pages. A
					// missing page info disables loading more.
					activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// The user's own rank is fetched again after every successful page, not only the
				// first.
				activity.loadUserInfo();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
