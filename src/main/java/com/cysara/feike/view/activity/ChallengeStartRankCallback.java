/*
 * Handles each page of the rank list on the challenge start screen. Page 1 builds a new adapter
 * over a new list. Later pages are appended to the adapter from the last first page. The list's
 * end loading follows the page info.
 */
package com.cysara.feike.view.activity;

import java.util.ArrayList;
import java.util.List;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.control.adapter.ChallengeStartRankAdapter;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ui.helper.Logger;

/**
 * 开始挑战 - 排名分页回调：第一页替换列表，其余页追加
 */
class ChallengeStartRankCallback implements ResponseCallback<ChallengeRankParserBean> {

	final ChallengeStartActivity activity;

	ChallengeStartRankCallback(ChallengeStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeRankParserBean data, String url, boolean isFromCache) {
		try {
			activity.rankListView.onRefreshComplete();
			if (data != null) {
				// A null content becomes an empty list, so the adapter never receives null.
				List<ChallengeRankContentParserBean> content = data.getContent() != null ? data.getContent()
						: new ArrayList<ChallengeRankContentParserBean>();
				// A missing page info counts as page 1. For example, pageNo 1 or 0 rebuilds the
				// adapter, while pageNo 3 appends.
				if (data.getPageInfo() == null || data.getPageInfo().getPageNo() <= 1) {
					activity.rankContents = content;
					// This is the only place the adapter is created, so a later page relies on an
					// earlier first page having built it. Each new adapter gets a fresh
					// RankItemListener.
					activity.rankAdapter = new ChallengeStartRankAdapter(activity, activity.rankContents,
							new RankItemListener(activity));
					activity.rankListView.setAdapter(activity.rankAdapter);
				} else {
					activity.rankAdapter.appendItems(content);
				}
				// Page info is set after the rows so the adapter sees the latest paging state, and
				// a null is passed along unchanged.
				activity.rankAdapter.setPageInfo(data.getPageInfo());
				if (data.getPageInfo() != null && data.getPageInfo().hasMore()) {
					activity.rankListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					activity.rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
