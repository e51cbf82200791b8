/*
 * Handles one page of the fans list. It ends the pull-to-refresh animation, gives the page info to
 * the adapter and adds the page's items. It turns pulling off once the adapter reports no more
 * data. A null result shows a server-error toast, and any exception is logged under the activity's
 * tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.FriendsParserBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

class FansListCallback implements ResponseCallback<FriendsParserBean> {

    final MyFansActivity activity;

    FansListCallback(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(FriendsParserBean result, String url, boolean fromCache) {
        try {
            activity.listView.onRefreshComplete();
            if (result != null) {
                PageInfoParserBean pageInfo = result.getPageInfo();
                activity.adapter.setPageInfo(pageInfo);
                List<FriendsParserBean.FriendsContentParserBean> list = result.getContent();
                // A cached page is appended to the activity's fansList. A network page instead
                // resets the adapter to that list before the page content is added.
                if (fromCache) {
                    activity.fansList.addAll(list);
                } else {
                    activity.adapter.setItems(activity.fansList, false);
                }
                activity.adapter.addItems(result.getContent());
                if (!activity.adapter.hasMoreData()) {
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
