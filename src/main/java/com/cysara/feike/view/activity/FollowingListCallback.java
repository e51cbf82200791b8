/*
 * Handles one page of the followed-users list. It ends the pull-to-refresh animation, gives the
 * page info to the adapter and adds the page's users. It turns pulling off once the adapter
 * reports no more data. A null result shows a server-error toast, and any exception is logged
 * under the activity's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.FollowingParserBean;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.UserParserBean;

import java.util.List;

class FollowingListCallback implements ResponseCallback<FollowingParserBean> {

    final MyFollowingActivity activity;

    FollowingListCallback(MyFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(FollowingParserBean result, String url, boolean fromCache) {
        try {
            activity.listView.onRefreshComplete();
            if (result != null) {
                PageInfoParserBean pageInfo = result.getPageInfo();
                activity.userAdapter.setPageInfo(pageInfo);
                List<UserParserBean> list = result.getContent();
                // A cached page is appended to the activity's users list. A network page instead
                // resets the adapter to that list before the page content is added.
                if (fromCache) {
                    activity.users.addAll(list);
                } else {
                    activity.userAdapter.setItems(activity.users, false);
                }
                activity.userAdapter.addItems(result.getContent());
                if (!activity.userAdapter.hasMoreData()) {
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
