/*
 * Reply handler for submitting a questionnaire. All toasts and the close go to target, while
 * activity only supplies the log tag.
 */
package com.cysara.feike.view.activity.questionnaire;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the answers were accepted: RESULT_OK is set and the questionnaire closes. Any
 * other code shows the server's message.
 */
class SubmitResultCallback implements ResponseCallback<BaseParserBean> {
	final QuestionnaireActivity activity;

	private final QuestionnaireActivity target;

	SubmitResultCallback(QuestionnaireActivity activity, QuestionnaireActivity target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					target.showToast("提交成功！");
					// RESULT_OK is set before finish, so the opening screen receives it.
					target.setResult(Activity.RESULT_OK);
					target.finish();
				} else {
					target.showToast(result.getMessage());
				}
			} else {
				// A null result leaves the questionnaire open.
				target.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
