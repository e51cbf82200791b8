/*
 * Handles the server's forbidden-account check for the main screen: if the account is forbidden
 * and one is saved locally, it shows an expiry toast, clears the saved account, opens the login
 * screen with KEY_FROM 10 and finishes the main screen. A null or non-forbidden response does
 * nothing, and exceptions are only logged.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.CheckForbiddenParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 后台数据获取回调
 */
class ForbiddenCheckCallback implements ResponseCallback<CheckForbiddenParserBean> {
    final MainActivity activity;

    ForbiddenCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CheckForbiddenParserBean response, String strResponse, boolean fromCache) {
        try{
            if (response != null) {
                // Requiring a saved account means a user who is already signed out is not sent to
                // login again.
                if (response.isForbidden() && AppUtils.getAccount(activity) != null){ // 拉入登录页
                    Toast.makeText(activity, "用户账号已过期，请联系管理员", Toast.LENGTH_SHORT).show();
                    AppUtils.clearAccount(activity);
                    // KEY_FROM 10 is the value LoginSuccessCallback checks to start MainActivity
                    // again after login, since this screen finishes itself.
                    Intent intent = new Intent(activity, MyApplication.loginActivityClass).putExtra("KEY_FROM", 10);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }catch (Exception e){
            Logger.error(MainActivity.TAG, e);
        }
    }
}
