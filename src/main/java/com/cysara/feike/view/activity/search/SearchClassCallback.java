/*
 * Applies each class-search response to SearchClassActivity's views, adapter and class list
 * through the activity's fields. The result count label is filled from the page info total, and a
 * null response shows a server-error toast instead.
 */
package com.cysara.feike.view.activity.search;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class SearchClassCallback
		implements
			ResponseCallback<ClassParserBean> {

	final SearchClassActivity activity;

	SearchClassCallback(SearchClassActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(ClassParserBean data, String errorDescription,
			boolean isFinalResult) {
		try {
			activity.resultListView.onRefreshComplete();
			if (data != null) {
				activity.descriptionView.setText(activity.getString(
						R.string.search_result_count,
						data.getPageInfo().getTotal()));
				PageInfoParserBean pageInfo = data.getPageInfo();

				activity.classAdapter.setPageInfo(pageInfo);

				List<ClassInfoParserBean> newItems = data.getContent();
				// A final result is kept in classList and appended to the adapter. Any other
				// result first resets the adapter to classList, so the new rows show without being
				// stored.
				if (isFinalResult) {
					activity.classList.addAll(newItems);
				} else {
					activity.classAdapter.setItems(activity.classList, false);
				}

				activity.classAdapter.addItems(data.getContent());
				if (!activity.classAdapter.hasMoreData()) {
					activity.resultListView.setMode(Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Any exception, such as a missing page info, is logged rather than passed back to the
			// network layer.
			Logger.error(activity.logTag, e);
		}
	}

}
