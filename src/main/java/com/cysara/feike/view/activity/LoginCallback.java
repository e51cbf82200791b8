/*
 * Handles the login reply for RegisterActivity. A null reply toasts a server error, and any result
 * code other than 1 toasts the server message. Code 1 removes the stored username and password
 * preferences, saves the returned user as the account, and closes the screen with RESULT_OK.
 * Exceptions are logged and not rethrown.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Context;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LoginParseBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class LoginCallback implements ResponseCallback<LoginParseBean> {
	final RegisterActivity activity;

	LoginCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(LoginParseBean result, String url, boolean cacheOnly) {
		try {
			if (result == null) {
				activity.showToast("服务器错误");
				return;
			}

			int resultCode = result.getResultCode();
			if (resultCode == 1) {
				activity.showToast("登录成功！");

				AppUtils.removePref((Context) activity, "SP_MAIN_USERNAME");
				AppUtils.removePref((Context) activity, "SP_MAIN_PASSWORD");

				// 保存用户信息
				AppUtils.saveAccount(activity, result.getUser());
				activity.setResult(Activity.RESULT_OK);
				activity.goBack();
			} else {
				activity.showToast(result.getMessage());
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
