/*
 * Applies a ranking page to RankDetailsActivity. It stores the page info, merges the rows into the
 * adapter, and sets the user's rank both in the adapter and in the description text. When no pages
 * remain, it disables pull-up. The refresh indicator is completed first, so it stops even for a
 * null result or an exception.
 */
package com.cysara.feike.view.activity.rank;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class RankResultCallback implements ResponseCallback<ChallengeRankParserBean> {

	final RankDetailsActivity activity;

	RankResultCallback(RankDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeRankParserBean result, String content, boolean isCache) {
		try {
			activity.pullListView.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				activity.rankAdapter.setPageInfo(pageInfo);
				List<ChallengeRankContentParserBean> items = result.getContent();
				// cached rows are remembered so the fresh result can replace them
				if (isCache) {
					activity.rankItems.addAll(items);
				} else {
					// A non-cached response first removes the rows a cached response added, so the
					// same page does not appear twice.
					activity.rankAdapter.removeItems(activity.rankItems, false);
					activity.rankItems.clear();
				}
				activity.rankAdapter.addItems(items);
				activity.rankAdapter.setMyRank(result.getCurrentUserRank());
				// A rank of 0 or below is treated as unranked and shows the no-rank text instead.
				if (result.getCurrentUserRank() > 0) {
					activity.descriptionText.setText(activity.getString(R.string.my_rank_tip,
							result.getCurrentUserRank()));
				} else {
					activity.descriptionText.setText(R.string.my_rank_tip_null);
				}

				// Disabling the pull mode stops further onPullUpToRefresh calls, so no page past
				// the last is requested.
				if (!pageInfo.hasMore()) {
					activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
