/*
 * Applies each task-search response to SearchTaskActivity. It stops the refresh, stores the whole
 * response in taskList for the level check on click, shows the total count, updates the adapter's
 * page info and adds the tasks. A null response shows a server-error toast.
 */
package com.cysara.feike.view.activity.search;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class SearchTaskCallback
		implements
			ResponseCallback<TaskListBean> {
	final SearchTaskActivity activity;

	SearchTaskCallback(SearchTaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(TaskListBean data, String errorDescription,
			boolean isFinalResult) {
		try {
			activity.listView.onRefreshComplete();
			if (data != null) {
				// Stored before any step that could throw, so onItemClick sees the latest user
				// level even if a later step fails.
				activity.taskList = data;
				activity.descriptionView.setText(activity.getString(
						R.string.search_result_count,
						data.getPageInfo().getTotal()));
				PageInfoParserBean pageInfo = data.getPageInfo();
				activity.resultAdapter.setPageInfo(pageInfo);

				List<TaskBean> newItems = data.getContent();
				// Final results are kept in results. Other results refill the adapter from results
				// before the new tasks are appended.
				if (isFinalResult) {
					activity.results.addAll(newItems);
				} else {
					activity.resultAdapter.setItems(activity.results, false);
				}

				activity.resultAdapter.addItems(data.getContent());
				// The pull mode is set every time: disabled without more data, pull-from-end
				// otherwise.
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
