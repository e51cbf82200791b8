/*
 * Handles one page of the task list response. It stops the pull-to-refresh indicator, keeps the
 * list bean on the fragment and refreshes the level and competency header texts. It then hands the
 * page info and the page's tasks to the paged adapter, and turns off pulling once the adapter
 * reports no more data. A null body shows a toast; exceptions are logged under the fragment's tag.
 */
package com.cysara.feike.view.activity.task;

import android.widget.Toast;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class TaskListCallback implements ResponseCallback<TaskListBean> {
	final TaskListFragment fragment;

	TaskListCallback(TaskListFragment taskListFragment) {
		this.fragment = taskListFragment;
	}

	@Override
	public void onResponse(TaskListBean responseBody, String originalText,
				  boolean fromCache) {
		try {
			// Called first so the refresh indicator stops even when the body is null or binding
			// throws later.
			fragment.listView.onRefreshComplete();
			// 服务器返回数据
			if (responseBody != null) {
				fragment.taskListBean = responseBody;
				fragment.myLevelView.setText(fragment.getString(R.string.task_my_level, fragment.taskListBean.getMyLevel()));
				fragment.competencyView.setText(fragment.getString(R.string.task_sub_competency_score, fragment.taskListBean.getMyCompetencyScore()));

				PageInfoParserBean pageInfo = responseBody.getPageInfo();
				fragment.adapter.setPageInfo(pageInfo);
				List<TaskBean> results = responseBody.getContent();
				if (fromCache) {
					fragment.taskItems.addAll(results);
				} else {
					fragment.adapter.removeItems(fragment.taskItems, false);
				}
				fragment.adapter.addItems(responseBody.getContent());

				if (!fragment.adapter.hasMoreData()) {
					// With the mode disabled the list can no longer be pulled, so no request past
					// the last page is made.
					fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				Toast.makeText(fragment.getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.error(TaskListFragment.TAG, e);
		}
	}
}
