/*
 * Applies each speech-search response to SearchSpeechActivity. It stops the refresh, shows the
 * total count, sets the adapter's page info and merges the new speeches, or shows a server-error
 * toast when the response is null.
 */
package com.cysara.feike.view.activity.search;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class SearchSpeechCallback
		implements
			ResponseCallback<SpeechListParserBean> {
	final SearchSpeechActivity activity;
	SearchSpeechCallback(SearchSpeechActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(SpeechListParserBean data, String errorDescription,
			boolean isFinalResult) {
		try {
			activity.listView.onRefreshComplete();
			if (data != null) {
				activity.descriptionView.setText(activity.getString(
						R.string.search_result_count,
						data.getPageInfo().getTotal()));
				activity.resultAdapter.setPageInfo(data.getPageInfo());

				List<SpeechItemtParserBean> newItems = data.getSpeeches();
				// A final result is stored in results. Otherwise the adapter is refilled from
				// results before the new speeches are appended.
				if (isFinalResult) {
					activity.results.addAll(newItems);
				} else {
					activity.resultAdapter.setItems(activity.results, false);
				}

				activity.resultAdapter.addItems(newItems);
				// Pull-up is disabled when the adapter has no more data. It is restored to
				// pull-from-end only if it was disabled, so a later response with more data can
				// load again.
				if (!activity.resultAdapter.hasMoreData()) {
					activity.listView.setMode(Mode.DISABLED);
				} else if (activity.listView.getMode() == Mode.DISABLED) {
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
