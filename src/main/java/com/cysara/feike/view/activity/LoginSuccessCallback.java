/*
 * Handles a login response: on result code 1 it keeps the typed mobile number but blanks the
 * stored password, saves the returned user, resumes JPush if stopped and sets the user id as push
 * alias, refreshes push config and upload setup, then either starts MainActivity or reports access
 * statistics before leaving the login screen. Any other code shows the server's message, a null
 * response shows a server error toast, and exceptions are only logged.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.corising.spockfileuploadresult.core.UploadResultManager;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.domain.LoginParseBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 登录回调
 */
class LoginSuccessCallback implements ResponseCallback<LoginParseBean> {

    final LoginActivity activity;

    LoginSuccessCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LoginParseBean response, String requestUrl, boolean cached) {
        try{
            if (response != null) {
                if (response.getResultCode() == 1){
                    activity.showToast("登录成功！");

                    // 保存用户名，清除本地保存的密码
                    AppUtils.saveStringPref(activity, "SP_MAIN_USERNAME", activity.mobileInput.getText().toString());
                    AppUtils.saveStringPref(activity, "SP_MAIN_PASSWORD", "");

                    // 保存用户信息
                    AppUtils.saveAccount(activity, response.getUser());

                    activity.setResult(Activity.RESULT_OK);
                    Context context = activity.getApplicationContext();
                    // Push is resumed first when stopped, so the alias and config calls below run
                    // with push active.
                    if (JPushInterface.isPushStopped(context)) {
                        JPushInterface.resumePush(context);
                    }
                    // 以用户ID设置极光推送别名
                    JPushInterface.setAlias(context, response.getUser().getUserId(), new AliasCallback(this));
                    JpushReceiver.fetchLatestConfig(context);
                    UploadResultManager.init(context, com.cysara.feike.common.AppUtils.getHost(context));

                    // KEY_FROM 10 is what ForbiddenCheckCallback sets after finishing
                    // MainActivity, so MainActivity is started again here; any other origin
                    // reports access statistics instead.
                    if (activity.getIntent().getIntExtra("KEY_FROM", -1) == 10){
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }else {
                        MyApplication app = (MyApplication) activity.getApplication();
                        MyApplication.reportAccessStatistics(activity, activity.httpHelper);
                    }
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
