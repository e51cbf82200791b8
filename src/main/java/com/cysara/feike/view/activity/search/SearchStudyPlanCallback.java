/*
 * Applies each study-plan search response to SearchStudyPlanActivity. It stops the refresh, shows
 * the total count, sets the adapter's page info and adds the new plans. A null response shows a
 * server-error toast instead.
 */
package com.cysara.feike.view.activity.search;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.StudyPlanItemParserBean;
import com.cysara.feike.domain.StudyPlanListParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class SearchStudyPlanCallback
		implements
			ResponseCallback<StudyPlanListParserBean> {
	final SearchStudyPlanActivity activity;

	SearchStudyPlanCallback(SearchStudyPlanActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(StudyPlanListParserBean data, String errorDescription,
			boolean isFinalResult) {
		try {
			activity.listView.onRefreshComplete();
			if (data != null) {
				activity.descriptionView.setText(activity.getString(
						R.string.search_result_count,
						data.getPageInfo().getTotal()));
				PageInfoParserBean pageInfo = data.getPageInfo();

				activity.resultAdapter.setPageInfo(pageInfo);

				List<StudyPlanItemParserBean> newItems = data.getContent();
				// Final results are stored in results. Other results refill the adapter from
				// results and then append the new plans without storing them.
				if (isFinalResult) {
					activity.results.addAll(newItems);
				} else {
					activity.resultAdapter.setItems(activity.results, false);
				}

				activity.resultAdapter.addItems(data.getContent());
				// The pull mode is set on every response: disabled when no more data remains,
				// pull-from-end otherwise.
				if (!activity.resultAdapter.hasMoreData()) {
					activity.listView.setMode(Mode.DISABLED);
				} else {
					activity.listView.setMode(Mode.PULL_FROM_END);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}

	}

}
