/*
 * Applies one ranking-page response to ExamRankFragment. It ends the pull-to-refresh indicator and
 * stores the page info in the adapter. It then adds the returned entries and shows the user's
 * score and rank. Pull-up loading stays enabled only while more pages exist. A null result shows a
 * server-error toast, and exceptions are logged under the fragment's tag.
 */
package com.cysara.feike.view.activity.exam;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class ExamRankCallback implements ResponseCallback<ChallengeRankParserBean> {
	final ExamRankFragment fragment;

	ExamRankCallback(ExamRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ChallengeRankParserBean result, String cacheKey, boolean fromCache) {
		try {
			// Runs before the null check, so the refresh indicator ends even when the response is
			// null.
			fragment.rankListView.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				fragment.rankAdapter.setPageInfo(pageInfo);
				List<ChallengeRankContentParserBean> newRanks = result.getContent();
				// A cached response also appends its entries to the fragment's rankItems list. A
				// fresh one first removes the entries held in rankItems from the adapter before
				// the new page is added.
				if (fromCache) {
					fragment.rankItems.addAll(newRanks);
				} else {
					fragment.rankAdapter.removeItems(fragment.rankItems, false);
				}
				fragment.rankAdapter.addItems(newRanks);
				fragment.rankAdapter.setMyRank(result.getCurrentUserRank());

				// A negative score means the user has not taken the exam. Otherwise the format
				// string shows the score and the rank.
				if (result.getCurrentUserScore() >= 0) {
					fragment.descriptionView.setText(fragment.getString(R.string.my_score_and_rank_tip, result.getCurrentUserScore(), result.getCurrentUserRank()));
				} else {
					fragment.descriptionView.setText("您还没参加考试");
				}

				// Pull-from-end is enabled only while more pages remain, and that pull is what
				// calls onPullUpToRefresh for the next page.
				if (!pageInfo.hasMore()) {
					fragment.rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					fragment.rankListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
			} else {
				Toast.makeText(fragment.getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.error(ExamRankFragment.TAG, e.getMessage(), e);
		}
	}
}
