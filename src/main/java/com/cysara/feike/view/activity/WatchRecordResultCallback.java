/*
 * Logs whether the server accepted a watch action record; nothing is shown to the user.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * 看课动作监听
 * 
 */

class WatchRecordResultCallback implements ResponseCallback<BaseParserBean> {

	final ComicPlayActivity activity;

	WatchRecordResultCallback(ComicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// Only result code 1 counts as success; any other code or a null reply is logged
				// as a failure.
				if (data.getResultCode() == 1) {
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
