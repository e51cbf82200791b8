package com.cysara.feike.view.activity;

import com.cysara.feike.domain.SignParserBean;
import com.ui.helper.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class SignCallback2 implements ResponseCallback<SignParserBean> {
    final MyCheckInsActivity activity;

    SignCallback2(MyCheckInsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignParserBean response, String s, boolean b) {
        try {
            if (response != null) {
                activity.showCheckIns(response);
            } else {
                activity.showMessage("服务器错误");
            }
        } catch (Exception e){
            Logger.logError(activity.TAG, e);
        }
    }
}
