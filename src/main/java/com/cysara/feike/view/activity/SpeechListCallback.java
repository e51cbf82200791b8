/*
 * Passes the speech list reply, cached or fresh, to the event page's showSpeeches. A null reply
 * shows a fixed error toast, and exceptions are logged under the page's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.SpeechListParserBean;

class SpeechListCallback implements ResponseCallback<SpeechListParserBean> {
    final EventActivity activity;

    SpeechListCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SpeechListParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                activity.showSpeeches(bean);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
