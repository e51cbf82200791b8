/*
 * Handles the password-completion reply. Any non-null reply shows the server's message whatever
 * its result code, then clears the inputs. A null reply toasts a server error, and exceptions are
 * logged.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 完成密码的回调
 */
class PasswordFinishCallback implements ResponseCallback<BaseParserBean> {
	final PasswordActivity activity;
	
	PasswordFinishCallback(PasswordActivity activity) {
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
				// Inputs are cleared for every result code, including non-1 codes.
				activity.clearInputs();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
