/*
 * Passes a check-in reply to the check-ins screen for display and shows a server-error toast when
 * the reply is null. Any exception thrown while showing it is logged instead of reaching the
 * caller.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.SignParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class MyCheckInsCallback implements ResponseCallback<SignParserBean> {
    final MyCheckInsActivity activity;

    MyCheckInsCallback(MyCheckInsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignParserBean response, String s, boolean b) {
        try {
            if (response != null) {
                activity.showCheckIns(response);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e){
            Logger.error(activity.logTag, e);
        }
    }
}
