/*
 * Reacts to the reply to a send-verification-code request. On result code 1 it shows the notice
 * view with the server message, or a default success text when the message is empty. It then
 * stores the current time and starts a 60 countdown on the activity. Any other code toasts the
 * server message, and a null reply toasts a server error.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

import java.util.Date;

class RegisterSendCodeCallback implements ResponseCallback<BaseParserBean> {
	final RegisterActivity activity;

	RegisterSendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean bean, String url, boolean cacheOnly) {
		try {
			if (bean == null) {
				activity.showToast("服务器错误");
				return;
			}

			if (bean.getResultCode() == 1) {
				activity.noticeView.setVisibility(0);

				String message = bean.getMessage();
				if (AppUtils.hasText(message))
					activity.noticeView.setText(message);
				else
					activity.noticeView.setText("注册验证码发送成功！");

				// 记录开始计时的时间
				String current = String.valueOf(new Date().getTime());
				// The start time is stored as a decimal string of milliseconds since the epoch,
				// because saveStringPref takes a String.
				AppUtils.saveStringPref(activity, "SP_MAIN_CODE_TIME", current);
				activity.startCountdown(60);
			} else {
				activity.showToast(bean.getMessage());
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
