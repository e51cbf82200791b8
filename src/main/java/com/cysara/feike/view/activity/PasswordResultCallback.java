/*
 * Shows the server's message from the verification-code reply, for result code 1 and any other
 * code alike. Unlike the finish callback, it leaves the inputs untouched. A null reply toasts a
 * server error, and exceptions are logged.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 获取验证码的回调
 */
class PasswordResultCallback implements ResponseCallback<BaseParserBean> {
	final PasswordActivity activity;
	
	PasswordResultCallback(PasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseParserBean inData, String urlPath, boolean isLocal) {
		try {
			if (inData != null) {
				if (inData.getResultCode() == 1) {
					activity.showTip(inData.getMessage());
				} else {
					activity.showTip(inData.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
