/*
 * Handles the statistics request for the answer home screen. It writes the counts of askers,
 * questions and answers into their three text views as decimal strings. A null reply keeps the old
 * numbers and shows a toast.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.AskStatisticsParserBean;
import com.ui.helper.Logger;

/**
 * 微问答 - 统计回调：提问人数、问题数、回答数
 */
class AnswerStatisticsListener implements ResponseCallback<AskStatisticsParserBean> {

	final AnswerActivity activity;

	AnswerStatisticsListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(AskStatisticsParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// String.valueOf is needed here, because setText with a plain int would treat it
				// as a string resource id.
				activity.personView.setText(String.valueOf(data.getPersonsCount()));
				activity.questionView.setText(String.valueOf(data.getQuestionsCount()));
				activity.answerView.setText(String.valueOf(data.getAnswersCount()));
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
