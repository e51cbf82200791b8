/*
 * Pages in TakingJobActivity's task list: each reply stops the pull indicator, stores the page
 * info, appends the tasks to both the activity's own list and the adapter, and updates the empty
 * hint and the pull mode.
 */
package com.cysara.feike.view.activity.takingjob;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.task.TaskListBean;
import com.ui.helper.Logger;

/**
 * Appends one page of the user's tasks. The empty hint shows while no task is listed, and with no
 * further page, pull is disabled.
 */
class TaskListCallback implements ResponseCallback<TaskListBean> {
	final TakingJobActivity activity;

	TaskListCallback(TakingJobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(TaskListBean result, String rawJson, boolean fromCache) {
		try {
			activity.taskListView.onRefreshComplete();
			if (result != null) {
				activity.taskAdapter.setPageInfo(result.getPageInfo());
				if (result.getContent() != null) {
					// activity.tasks collects every page loaded so far, next to the adapter's
					// copy; a null page is skipped here.
					activity.tasks.addAll(result.getContent());
				}
				// The adapter gets the content even when it is null, so it handles null itself.
				activity.taskAdapter.addItems(result.getContent());
				// The count is read after the items are added, so the hint shows only when even
				// the first page is empty.
				activity.emptyLayout.setVisibility(activity.taskAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				// Paging is only switched off here, never switched back on, so the mode set
				// elsewhere stays while more pages exist.
				if (!activity.taskAdapter.hasMoreData()) {
					activity.taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(TakingJobActivity.TAG, e);
		}
	}
}
