/*
 * Handles the server reply to saving the user's introduction in UserIntroductionUpdateActivity.
 * Any non-null reply shows its message as a tip. On result code 1 the edited text is also saved
 * locally through AppUtils, returned with the message in a RESULT_OK intent, and the screen is
 * left through goBack.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

class IntroductionUpdateCallback implements
		ResponseCallback<BaseParserBean> {
	final UserIntroductionUpdateActivity activity;

	IntroductionUpdateCallback(
			UserIntroductionUpdateActivity userIntroductionUpdateActivity) {
		this.activity = userIntroductionUpdateActivity;
	}

	@Override
	public void onResponse(BaseParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				activity.showTip(bean.getMessage());
				if (bean.getResultCode() == 1) {
					activity.showTip(bean.getMessage());
					// Both the saved and the returned text come from the edit field's content at
					// the moment the reply arrives.
					AppUtils.saveIntroduction(
							activity,
							activity.introductionEt.getText().toString());
					Intent data = new Intent();
					data.putExtra("message", bean.getMessage());
					data.putExtra(
							"introduction",
							activity.introductionEt
									.getText().toString());
					// The result is set before goBack so it is in place before the screen is left.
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
