/*
 * Reply handler for leaving a group from the group info screen. Exceptions thrown while handling
 * are logged under that screen's TAG.
 */
package com.cysara.feike.view.activity.group;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the user left the group: RESULT_OK is set and the screen closes. Any other
 * code shows the server's message.
 */
class QuitGroupCallback implements ResponseCallback<BaseParserBean> {
	final GroupInfomationActivity activity;

	QuitGroupCallback(GroupInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					activity.showToast("已退出该群！");
					// RESULT_OK is set before finish, so the opening screen learns of the quit in
					// onActivityResult.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					activity.showToast(result.getMessage());
				}
			} else {
				// A null result keeps the screen open.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(GroupInfomationActivity.TAG, e);
		}
	}
}
