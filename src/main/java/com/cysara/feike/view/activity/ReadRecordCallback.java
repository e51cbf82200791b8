/*
 * Handles the reply to recording a read, and only logs. Result code 1 logs success. Other codes
 * log the server message when it has text. A null reply logs a server error. Nothing is shown to
 * the user.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class ReadRecordCallback implements ResponseCallback<BaseParserBean> {
	final EyeActivity activity;
	
	ReadRecordCallback(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseParserBean data, String originalUrl, boolean isCache) {
		try {
			if (data != null) {
				if (data.getResultCode() == 1) {
					Logger.debug(activity.logTag, "阅读动作记录成功！");
				} else if (AppUtils.hasText(data.getMessage())) {
					Logger.debug(activity.logTag, data.getMessage());
				}
			} else {	// No data was returned.
				Logger.debug(activity.logTag, "服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
