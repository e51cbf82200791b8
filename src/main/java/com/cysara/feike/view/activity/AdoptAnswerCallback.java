/*
 * Handles the server reply to adopting an answer. The server message is always shown. On result
 * code 1 the screen marks its result RESULT_OK and reloads page 1, so the caller can tell the data
 * changed.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * 采纳答案回调：成功后标记结果已改变并重新加载第一页
 */
class AdoptAnswerCallback implements ResponseCallback<BaseParserBean> {

	final AnswerDetailActivity activity;

	AdoptAnswerCallback(AnswerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				activity.showToast(data.getMessage());
				if (data.getResultCode() == 1) {
					activity.setResult(Activity.RESULT_OK);
					activity.loadPage(1);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// A failure while updating the screen is only logged under the activity's logTag and
			// never reaches the network library.
			Logger.error(activity.logTag, e);
		}
	}
}
