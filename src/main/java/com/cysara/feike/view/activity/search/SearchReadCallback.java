/*
 * Applies each reading-search response to SearchReadActivity. It stops the refresh, fills the
 * result count from the page total, gives the page info to readAdapter and adds the new content. A
 * null response shows a server-error toast and leaves the list unchanged.
 */
package com.cysara.feike.view.activity.search;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class SearchReadCallback
		implements
			ResponseCallback<ReadParserBean> {

	final SearchReadActivity activity;

	SearchReadCallback(SearchReadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(ReadParserBean data, String errorDescription,
			boolean isFinalResult) {
		try {
			activity.resultListView.onRefreshComplete();
			if (data != null) {
				activity.descriptionView.setText(activity.getString(
						R.string.search_result_count,
						data.getPageInfo().getTotal()));
				activity.readAdapter.setPageInfo(data.getPageInfo());

				List<ReadContentParserBean> newItems = data.getContent();
				// Only final results go into readList. For others, the adapter is reset to
				// readList before the new content is appended.
				if (isFinalResult) {
					activity.readList.addAll(newItems);
				} else {
					activity.readAdapter.setItems(activity.readList, false);
				}

				activity.readAdapter.addItems(data.getContent());
				if (!activity.readAdapter.hasMoreData()) {
					// Pull-up loading is switched off once the adapter reports no further data.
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
