/*
 * Handles the reply to a feedback submission. Only a non-null result with code 1 counts as
 * success, which shows a toast and leaves the screen. Any other outcome, including a null reply,
 * shows the server-error toast and keeps the user on the form.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

class FeedbackSubmitCallback implements ResponseCallback<BaseParserBean> {

	final FeedbackActivity activity;

	FeedbackSubmitCallback(final FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public void onResponse(BaseParserBean tempObj, String url, boolean memCache) {
		try {
			if (tempObj != null && tempObj.getResultCode() == 1) {
				activity.showToast("提交成功！");
				activity.goBack();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}

}
