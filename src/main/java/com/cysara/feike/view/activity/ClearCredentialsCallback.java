/*
 * Handles a login response: on result code 1 it removes the stored username and password
 * preferences, saves the returned user, reports access statistics and leaves the login screen with
 * RESULT_OK. Any other code shows the server's message, a null response shows a server error
 * toast, and exceptions are only logged so a bad response cannot escape the callback.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.LoginParseBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 登录回调
 */
class ClearCredentialsCallback implements ResponseCallback<LoginParseBean> {

    final LoginActivity activity;

    ClearCredentialsCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LoginParseBean response, String requestUrl, boolean cached) {
        try{
            if (response != null) {
                if (response.getResultCode() == 1){
                    activity.showToast("登录成功！");

                    // 保存用户信息之前清理密码
                    AppUtils.removePref(activity, "SP_MAIN_USERNAME");
                    AppUtils.removePref(activity, "SP_MAIN_PASSWORD");
                    // 保存用户信息
                    AppUtils.saveAccount(activity, response.getUser());

                    MyApplication app = (MyApplication) activity.getApplication();
                    MyApplication.reportAccessStatistics(activity, activity.httpHelper);

                    // RESULT_OK is set before goBack so the screen that opened login receives
                    // success when this one closes.
                    activity.setResult(Activity.RESULT_OK);
                    activity.goBack();
                } else {
                    activity.showToast(response.getMessage());
                }
            } else {
                activity.showToast("服务器错误");
            }
        }catch (Exception e){
            Logger.error(activity.TAG, e);
        }
    }
}
