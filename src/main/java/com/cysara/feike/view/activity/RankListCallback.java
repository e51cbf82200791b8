/*
 * Appends one page of rank results to the challenge screen's rank adapter, together with the
 * user's own rank and the page info. It redraws tab 3 while the rank tab is selected.
 */
package com.cysara.feike.view.activity;

import java.util.ArrayList;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.ui.helper.Logger;

/**
 * 微挑战 - 挑战排名分页回调：追加到排名列表并记录我的排名
 */
class RankListCallback implements ResponseCallback<ChallengeRankParserBean> {

	final ChallengeActivity activity;

	RankListCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeRankParserBean data, String url, boolean isFromCache) {
		try {
			// Comes before the null check so that a null reply still ends the pull-to-refresh.
			activity.listView.onRefreshComplete();
			if (data != null) {
				// rankCount holds the user's rank, not a list size as in the joined and medal
				// replies.
				activity.rankCount = data.getCurrentUserRank();
				activity.rankAdapter.setMyRank(data.getCurrentUserRank());
				activity.rankAdapter.setPageInfo(data.getPageInfo());
				activity.rankAdapter.addItems(data.getContent() != null ? data.getContent()
						: new ArrayList<ChallengeRankContentParserBean>());
				if (activity.rankTab.isSelected()) {
					activity.switchTab(3);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
