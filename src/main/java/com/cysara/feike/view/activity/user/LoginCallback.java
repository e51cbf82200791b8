/*
 * Completes a login response. Result code 1 counts as success; any other code shows the server's
 * message, and a null body shows a generic error. On success it saves the user name, blanks the
 * stored password and saves the organization id and account. It then marks the activity result OK,
 * resumes push if it is stopped, sets the push alias to the user id, refreshes config and the
 * upload host, and leaves the screen.
 */
package com.cysara.feike.view.activity.user;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.corising.spockfileuploadresult.config.UploadConfig;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.domain.LoginParseBean;
import com.cysara.feike.domain.user.LoginData;

class LoginCallback implements ResponseCallback<LoginParseBean> {
	final LoginActivity activity;
	private final LoginData loginData;

	LoginCallback(LoginActivity activity, LoginData loginData) {
		this.activity = activity;
		this.loginData = loginData;
	}

	@Override
	public void onResponse(LoginParseBean responseBody,
                  String originalText, boolean fromCache) {
		try {
			if (responseBody != null) {
				if (responseBody.getResultCode() == 1) {
					activity.showToast("登录成功！");
					// 保存用户名，清除本地保存的密码
					AppUtils.saveStringPref(activity, "SP_MAIN_USERNAME",
							activity.mobileInput.getText().toString());
					AppUtils.saveStringPref(activity, "SP_MAIN_PASSWORD",
							"");
					AppUtils.saveDepartmentId(activity, loginData.getId());
					AppUtils.saveAccount(activity, responseBody.getUser());

					// Set before goBack so the calling screen receives RESULT_OK.
					activity.setResult(Activity.RESULT_OK);

					Context context = activity.getApplicationContext();
					if (JPushInterface.isPushStopped(context)) {
						JPushInterface.resumePush(context);
					}
					JPushInterface.setAlias(context, responseBody.getUser().getUserId(),
							new AliasCallback(this));
                    JpushReceiver.fetchLatestConfig(context);
                    // The host read here is the one login() saved with saveHost before sending,
                    // the selected organization's domain.
                    UploadConfig.setHost(context, AppUtils.getHost(context));
					activity.goBack();
				} else {
					activity.showToast(responseBody.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
