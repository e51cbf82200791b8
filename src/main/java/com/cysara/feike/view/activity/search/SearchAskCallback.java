/*
 * Applies each question-search response to SearchAskActivity's views, adapter and answer list, all
 * reached through the activity's fields. A null response shows a server-error toast. Otherwise the
 * response's total count, page info and new items are applied.
 */
package com.cysara.feike.view.activity.search;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.AnswerListParserBean;
import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class SearchAskCallback
		implements
			ResponseCallback<AnswerListParserBean> {

	final SearchAskActivity activity;

	SearchAskCallback(SearchAskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(AnswerListParserBean data, String errorDescription,
			boolean isFinalResult) {
		try {
			// Runs first so the refresh indicator stops even when the data is null or a later step
			// throws.
			activity.resultListView.onRefreshComplete();
			if (data != null) {
				activity.descriptionView.setText(activity.getString(
						R.string.search_result_count,
						data.getPageInfo().getTotal()));
				activity.answerAdapter.setPageInfo(data.getPageInfo());

				List<AnswerQuestionParserBean> newItems = data.getQuestions();
				// Only a final result is stored in answerList. For any other result, the adapter
				// is refilled from answerList before the new items are appended.
				if (isFinalResult) {
					activity.answerList.addAll(newItems);
				} else {
					activity.answerAdapter.setItems(activity.answerList, false);
				}

				activity.answerAdapter.addItems(newItems);
				if (!activity.answerAdapter.hasMoreData()) {
					activity.resultListView.setMode(Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}

}
