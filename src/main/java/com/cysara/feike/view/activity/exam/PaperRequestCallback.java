/*
 * Reply handler for loading an exam paper. It stores the paper on the activity, fills the question
 * list and count, sizes the progress bar in seconds and starts the ticker; a null result only
 * shows a toast.
 */
package com.cysara.feike.view.activity.exam;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean;
import com.ui.helper.Logger;

/**
 * Shows the loaded paper's questions and starts the countdown of its time limit (minutes).
 */
class PaperRequestCallback implements ResponseCallback<PaperContentParserBean> {
	final ExamPaperQuestionActivity activity;

	PaperRequestCallback(ExamPaperQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(PaperContentParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				activity.paper = result;
				activity.questionAdapter.setItems(result.getQuestions(), true);
				// A null question list shows 0 instead of throwing.
				activity.questionCountView.setText(String.valueOf(result.getQuestions() == null ? 0 : result.getQuestions().size()));
				// The time is in minutes, so max and progress are both in seconds: a 30-minute
				// paper gives 1800, and the bar starts full.
				activity.countdownProgress.setMax(result.getTime() * 60);
				activity.countdownProgress.setProgress(result.getTime() * 60);
				activity.startTime = System.currentTimeMillis();
				activity.countdownTimer.scheduleNext();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
