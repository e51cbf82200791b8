/*
 * Passes the user's answer list reply, cached or fresh, to the event page's showAnswers. A null
 * reply shows a fixed error toast, and exceptions are logged under the page's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.MyAnswerParserBean;

class MyAnswerCallback implements ResponseCallback<MyAnswerParserBean> {
    final EventActivity activity;

    MyAnswerCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyAnswerParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                activity.showAnswers(bean);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
