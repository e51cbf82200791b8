/*
 * Passes the user's question list reply, cached or fresh, to the event page's showQuestions. A
 * null reply shows a fixed error toast, and exceptions are logged under the page's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.MyQuestionParserBean;

class MyQuestionCallback implements ResponseCallback<MyQuestionParserBean> {
    final EventActivity activity;

    MyQuestionCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyQuestionParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                activity.showQuestions(bean);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
