/*
 * Network reply handler for the oral list screen: it ends the pull-to-refresh first, then gives
 * the page info and items to the activity's adapter, or shows a server error toast when the result
 * is null.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.OralListParserBean;
import com.ui.helper.Logger;

/**
 * Appends one page of oral items to the list and remembers the page info for the next pull.
 */
class ListResponseCallback implements ResponseCallback<OralListParserBean> {

    final OralListActivity activity;

    ListResponseCallback(OralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OralListParserBean result, String rawJson, boolean fromCache) {
        try {
            // This runs before the null check, so the refresh indicator stops on success and on
            // failure alike.
            activity.listView.onRefreshComplete();
            if (result != null) {
                activity.listAdapter.setPageInfo(result.getPageInfo());
                activity.listAdapter.addItems(result.getContent());
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
