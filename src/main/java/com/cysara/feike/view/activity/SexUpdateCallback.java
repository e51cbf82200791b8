/*
 * Handles the server reply to a sex change from UserSexUpdateActivity. On result code 1 it saves
 * the choice locally, returns the server message in a RESULT_OK intent and leaves through goBack.
 * A null reply shows a generic error toast.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

class SexUpdateCallback implements ResponseCallback<BaseParserBean> {
	final UserSexUpdateActivity activity;

	SexUpdateCallback(UserSexUpdateActivity userSexUpdateActivity) {
		this.activity = userSexUpdateActivity;
	}

	@Override
	public void onResponse(BaseParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				// Other result codes do nothing and show no message.
				if (bean.getResultCode() == 1) {
					// The saved value is 0 when manRb is checked and 1 otherwise.
					AppUtils.saveSex(
							activity,
							activity.manRb
									.isChecked() ? 0
									: 1);
					Intent data = new Intent();
					data.putExtra("message", bean.getMessage());
					activity.setResult(Activity.RESULT_OK,
							data);
					activity.goBack();
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
