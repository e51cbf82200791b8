/*
 * Reply handler for sending a chat text. Code 1 does nothing, a null result shows a generic
 * send-failed text, and any other code shows the server's message.
 */
package com.cysara.feike.view.activity.group;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * The text message is already shown; only a failure is reported.
 */
class SendTextCallback implements ResponseCallback<BaseParserBean> {
	final ChattingActivity activity;

	SendTextCallback(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result == null) {
				activity.showToast("发送失败！");
			} else if (result.getResultCode() != 1) {
				activity.showToast(result.getMessage());
			}
		} catch (Exception e) {
			Logger.error(ChattingActivity.TAG, e);
		}
	}
}
