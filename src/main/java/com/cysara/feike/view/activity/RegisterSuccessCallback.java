/*
 * Completes registration once the server accepts it. On result code 1 it stores the typed mobile
 * number as the username, overwrites the stored password with an empty string, and saves the
 * returned account. It then opens EditNicknameActivity for a result with request code 0. Other
 * codes toast the server message.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class RegisterSuccessCallback implements ResponseCallback<AccountParserBean> {
	final RegisterActivity activity;

	RegisterSuccessCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(AccountParserBean result, String url, boolean cacheOnly) {
		try {
			if (result == null) {
				activity.showToast("服务器错误");
				return;
			}

			if (result.getResultCode() == 1) {
				activity.showToast("注册成功！请填写您的昵称吧");

				// 保存用户名，清除本地保存的密码
				String username = activity.mobileInput.getText().toString();
				AppUtils.saveStringPref(activity, "SP_MAIN_USERNAME", username);
				AppUtils.saveStringPref(activity, "SP_MAIN_PASSWORD", "");

				// 保存数据
				AppUtils.saveAccount(activity, result);

				// 跳转到提交昵称页面
				activity.startActivityForResult(new Intent(activity, EditNicknameActivity.class), 0);
			} else {
				activity.showToast(result.getMessage());
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
