/*
 * Turns the avatar upload outcome into updates on the account screen. Message what 0 closes the
 * progress dialog, shows a success toast, sets the activity result to OK, stores the returned URL
 * in the saved account and reloads the head image. Message what 1 shows the server's text, or a
 * fixed text when that is empty, and logs it.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;

class AccountAvatarHandler extends Handler {

    private final AccountActivity activity;

    AccountAvatarHandler(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.dismissProgressDialog();
                activity.showToast("更新头像成功！");
                activity.setResult(Activity.RESULT_OK);
                // On success, KEY_MESSAGE carries the new head image URL rather than display text,
                // so it is saved to the account before the image is reloaded from it.
                String message = msg.getData().getString("KEY_MESSAGE");
                AppUtils.getAccount(activity).setHeadUrl(message);
                activity.loadHeadImage(message);
                break;
            case 1:
                // 更新头像失败
                activity.dismissProgressDialog();
                message = msg.getData().getString("KEY_MESSAGE");
                if (AppUtils.isEmptyText(message)) {
                    message = "更新头像失败！";
                }
                activity.showToast(message);
                Logger.debug(activity.logTag, message);
                break;
        }
    }
    
}
