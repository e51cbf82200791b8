/*
 * Handles the reply to a face-to-face sign-up or leave request. The server's message is always
 * shown. On result code 1 the screen returns RESULT_OK and closes, and any other code keeps the
 * form open for another try.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * 面授报名/请假提交回调：成功后返回上一界面
 */
class ApplyCallback implements ResponseCallback<BaseParserBean> {

	final ApplyActivity activity;

	ApplyCallback(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				activity.showToast(data.getMessage());
				if (data.getResultCode() == 1) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Errors are logged under the activity's TAG, not a logTag field as in the other
			// callbacks.
			Logger.error(activity.TAG, e);
		}
	}
}
