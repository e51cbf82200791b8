/*
 * Reply handler for submitting an exam paper. All UI effects go to target, while activity only
 * supplies the log tag for exceptions thrown inside the handler.
 */
package com.cysara.feike.view.activity.exam;

import android.app.Activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Result code 1 means the paper was accepted: the countdown stops, RESULT_OK is set for the exam
 * details screen and the paper closes. Any other code shows the server's message.
 */
class SubmitRequestCallback implements ResponseCallback<BaseParserBean> {
	final ExamPaperQuestionActivity activity;

	private final ExamPaperQuestionActivity target;

	SubmitRequestCallback(ExamPaperQuestionActivity activity, ExamPaperQuestionActivity target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					// The ticker is stopped before finish, so no pending onCountdownTick runs
					// against the closing screen.
					target.countdownTimer.stop();
					target.showToast("提交成功！");
					// RESULT_OK has to be set before finish for the caller to receive it.
					target.setResult(Activity.RESULT_OK);
					target.finish();
				} else {
					target.showToast(result.getMessage());
				}
			} else {
				target.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
