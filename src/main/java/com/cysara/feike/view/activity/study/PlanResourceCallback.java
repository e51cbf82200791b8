/*
 * Pages in ClassesInPlanActivity's resource list: each reply stops the pull indicator, stores the
 * page info and appends the items, and the pull mode then decides whether the user can ask for the
 * next page.
 */
package com.cysara.feike.view.activity.study;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ClassesInPlanParseBean;
import com.ui.helper.Logger;

/**
 * Appends one page of the plan's resources. With no further page, pull is disabled.
 */
class PlanResourceCallback implements ResponseCallback<ClassesInPlanParseBean> {

    final ClassesInPlanActivity activity;

    PlanResourceCallback(ClassesInPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ClassesInPlanParseBean result, String rawJson, boolean fromCache) {
        try {
            // The indicator is stopped first, so it never spins on after a failed or null reply.
            activity.listView.onRefreshComplete();
            if (result != null) {
                // Page info is stored before the items are added, so hasMoreData below reads this
                // reply's paging.
                activity.adapter.setPageInfo(result.getPageInfo());
                activity.adapter.addItems(result.getContent());
                // PULL_FROM_END keeps loading on a pull at the bottom; DISABLED ends paging for
                // this list.
                activity.listView.setMode(activity.adapter.hasMoreData()
                        ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Logged only; the indicator has already been stopped.
            Logger.error(activity.logTag, e);
        }
    }
}
