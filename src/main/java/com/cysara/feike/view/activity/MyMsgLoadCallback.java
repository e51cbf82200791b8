/*
 * Replaces the activity's message list with the response's content and rebuilds its rows.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.MyMsgParserBean;

class MyMsgLoadCallback implements ResponseCallback<MyMsgParserBean> {

    final MyMsgActivity activity;

    MyMsgLoadCallback(MyMsgActivity activity) {
        this.activity = activity;
    }

    // 剖析数据结束
    @Override
    public void onResponse(MyMsgParserBean result, String url, boolean fromCache) {
        try {
            if (result != null) {
                activity.messages = result.getContent();
                // Old rows are removed for any non-null result. If the content is null or empty,
                // the layout is left blank and renderMessages is not called.
                activity.contentLayout.removeAllViews();
                if (activity.messages != null && activity.messages.size() > 0) {
                    activity.renderMessages();
                }
            } else {
                // A null response keeps the current list and rows and only shows a server-error
                // toast.
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
