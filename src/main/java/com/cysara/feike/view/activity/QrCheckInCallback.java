/*
 * Handles the reply to a check-in request on the sign screen. The server message is shown whether
 * the result code is 1 or not. Only a successful reply made with request code 113 goes on to
 * openSignAdd(true).
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class QrCheckInCallback implements
		ResponseCallback<BaseParserBean> {
	final SignActivity activity;

	private final int requestCode;

	QrCheckInCallback(SignActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onResponse(BaseParserBean bean, String url, boolean cacheOnly) {
		try {
			if (bean != null) {
				if (bean.getResultCode() == 1) {
					activity.showToast(bean.getMessage());
					if (requestCode == 113) {
						activity.openSignAdd(true);
					}
				} else {
					activity.showToast(bean.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
