/*
 * Pages in PlanDetailActivity's resources, where a list adapter and a grid adapter show the same
 * data: each reply stops the pull indicator, feeds the same page info and items to both adapters,
 * then sets the pull mode.
 */
package com.cysara.feike.view.activity.study;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ClassesInPlanParseBean;
import com.ui.helper.Logger;

/**
 * Appends one page of the plan's resources to both the list and the grid, which show the same items.
 * With no further page, pull is disabled.
 */
class ResourcesCallback implements ResponseCallback<ClassesInPlanParseBean> {

    final PlanDetailActivity activity;

    ResourcesCallback(PlanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ClassesInPlanParseBean result, String rawJson, boolean fromCache) {
        try {
            // Stopped first, so the indicator ends even when the reply is null or display fails.
            activity.listView.onRefreshComplete();
            if (result != null) {
                // Both adapters get identical page info and items in the same order, so their
                // counts and paging stay in step.
                activity.resourceAdapter.setPageInfo(result.getPageInfo());
                activity.resourceAdapter.addItems(result.getContent());
                activity.gridAdapter.setPageInfo(result.getPageInfo());
                activity.gridAdapter.addItems(result.getContent());
                // Only resourceAdapter is asked whether more pages exist; this holds because both
                // adapters have just received the same page info.
                activity.listView.setMode(activity.resourceAdapter.hasMoreData()
                        ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Logged only; if the exception comes after the first adapter is updated, the two
            // adapters can differ until the next page arrives.
            Logger.error(activity.logTag, e);
        }
    }
}
