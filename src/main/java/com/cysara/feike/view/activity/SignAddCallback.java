/*
 * Handles the reply to a sign submission. Result code 1 toasts success and closes SignAddActivity
 * with RESULT_OK. Other codes toast the server message, and a null reply toasts a server error.
 * Exceptions are logged and not rethrown.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class SignAddCallback implements
		ResponseCallback<BaseParserBean> {
	final SignAddActivity activity;

	SignAddCallback(SignAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String url, boolean cacheOnly) {
		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					activity.showToast("签到成功！");
					activity.setResult(Activity.RESULT_OK);
					activity.goBack();
				} else {
					activity.showToast(result.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
