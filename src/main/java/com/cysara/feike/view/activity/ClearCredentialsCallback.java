package com.cysara.feike.view.activity;

import android.app.Activity;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.LoginParseBean;
import com.ui.helper.net.callback.ResponseCallback;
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
                    activity.showMessage("登录成功！");

                    // 保存用户信息之前清理密码
                    AppUtils.removePref(activity, "SP_MAIN_USERNAME");
                    AppUtils.removePref(activity, "SP_MAIN_PASSWORD");
                    // 保存用户信息
                    AppUtils.saveAccount(activity, response.getUser());

                    MyApplication app = (MyApplication) activity.getApplication();
                    MyApplication.reportAccessStatistics(activity, activity.statistic);

                    activity.setResult(Activity.RESULT_OK);
                    activity.onLoginDone();
                } else {
                    activity.showMessage(response.getMessage());
                }
            } else {
                activity.showMessage("服务器错误");
            }
        }catch (Exception e){
            Logger.logError(activity.TAG, e);
        }
    }
}
