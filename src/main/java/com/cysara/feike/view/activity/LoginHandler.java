/*
 * Runs the third-party login on the thread whose looper this handler was created on when a message
 * with what 0 arrives; other codes are ignored.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 登录handler
 */
class LoginHandler extends Handler{
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.doThirdPartyLogin();
                break;
        }

    }
}
