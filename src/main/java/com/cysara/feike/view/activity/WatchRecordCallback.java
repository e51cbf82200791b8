/*
 * Logs the outcome of a watch-record request for VideoPlayActivity. Result code 1 logs success,
 * while any other code or a null reply logs failure. Nothing is shown to the user, and exceptions
 * are only logged.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.BaseParserBean;

class WatchRecordCallback implements ResponseCallback<BaseParserBean> {
	final VideoPlayActivity activity;

	WatchRecordCallback(VideoPlayActivity videoPlayActivity) {
		this.activity = videoPlayActivity;
	}

	@Override
	public void onResponse(BaseParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				if (bean.getResultCode() == 1) {
					Logger.debug(activity.logTag, "看课动作记录成功！");
				} else {
					Logger.debug(activity.logTag, "看课动作记录失败！");
				}
			} else {
				Logger.debug(activity.logTag, "看课动作记录失败！");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
