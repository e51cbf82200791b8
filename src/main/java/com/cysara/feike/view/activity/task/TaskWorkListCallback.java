/*
 * Pages in the works submitted for a task in TaskDetailActivity: each reply stops the pull
 * indicator, stores the page info, appends the works to the activity's workList and the adapter,
 * and sets the pull mode.
 */
package com.cysara.feike.view.activity.task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.task.TaskWorkListBean;
import com.ui.helper.Logger;

/**
 * Appends one page of the works submitted for the task. With no further page, pull is disabled.
 */
class TaskWorkListCallback implements ResponseCallback<TaskWorkListBean> {
    final TaskDetailActivity activity;

    TaskWorkListCallback(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(TaskWorkListBean result, String rawJson, boolean fromCache) {
        try {
            // The indicator is stopped first, so it does not keep spinning after a null reply.
            activity.listView.onRefreshComplete();
            if (result != null) {
                activity.adapter.setPageInfo(result.getPageInfo());
                if (result.getContent() != null) {
                    // workList gathers every loaded page next to the adapter; a null page is left
                    // out of it, while the adapter still receives it.
                    activity.workList.addAll(result.getContent());
                }
                activity.adapter.addItems(result.getContent());
                // hasMoreData is read after the new page info is stored; PULL_FROM_END lets a pull
                // at the bottom load the next page.
                activity.listView.setMode(activity.adapter.hasMoreData()
                        ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Logged and dropped; the list keeps what was already appended.
            Logger.error(activity.logTag, e);
        }
    }
}
