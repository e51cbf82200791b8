/*
 * Reply handler for sending a join request from its own screen. Any exception thrown in the
 * handler is logged under the activity's log tag.
 */
package com.cysara.feike.view.activity.group;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the join request was sent: RESULT_OK is set and the screen closes. Any other
 * code shows the server's message.
 */
class JoinRequestCallback implements ResponseCallback<BaseParserBean> {
	final GroupJoinRequestActivity activity;

	JoinRequestCallback(GroupJoinRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					activity.showToast("申请已发送！");
					// RESULT_OK is set before finish, so the calling screen gets it in
					// onActivityResult.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					// The screen stays open on any other code.
					activity.showToast(result.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
