/*
 * Handles one page of the user's comments: it ends the pull-to-refresh state, stops further
 * loading once the server reports no more pages, and hands the page info and comments to the list
 * adapter. A null response shows a server error toast, and exceptions are only logged.
 */
package com.cysara.feike.view.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.MyCommentsParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class MyCommentsCallback implements ResponseCallback<MyCommentsParserBean> {
    final MyCommentsActivity activity;

    MyCommentsCallback(MyCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyCommentsParserBean response, String strResponse, boolean fromCache) {
        try {
            // 查询结束
            activity.listView.onRefreshComplete();
            if (response != null) {
                // 更新分页信息
                PageInfoParserBean pageInfo = response.getPageInfo();
                if (!pageInfo.hasMore()){
                    // Mode DISABLED turns off pulling in both directions, so after the last page
                    // the list can neither refresh nor load more.
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                activity.adapter.setPageInfo(pageInfo);
                activity.adapter.addItems(response.getContent());
            } else {
                activity.showToast("服务器错误");
            }
        }catch (Exception e){
            Logger.error(activity.TAG, e);
        }
    }
}
