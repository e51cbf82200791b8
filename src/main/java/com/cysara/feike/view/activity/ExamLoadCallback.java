/*
 * Handles the exam paper response for ExamActivity. It resets examData, then shuffles the
 * questions and their options. The countdown is set from the paper's time in minutes, the
 * one-second timer is started, and the first question is shown. A null response only shows a
 * server-error toast, and exceptions are logged.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ExamDataBean;
import com.cysara.feike.domain.ExamParserBean;
import com.cysara.feike.domain.QuestionParserBean;
import com.cysara.feike.domain.QuestionParserBean.QuestionOptionParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.List;

class ExamLoadCallback implements ResponseCallback<ExamParserBean> {
	final ExamActivity activity;
	
	ExamLoadCallback(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ExamParserBean data, String originalUrl, boolean isCache) {
		try {
			if (data != null) {
				activity.setResult(Activity.RESULT_OK);
				activity.examData = new ExamDataBean();
				AppUtils.setExamData(activity.examData);
				
				// Randomize the order of the questions.
				List<QuestionParserBean> ql = data.getQuestions();
				List<QuestionParserBean> shuffledQuestions = new ArrayList<QuestionParserBean>();
				int index;
				// Random draw without replacement: items are removed from the response's list
				// until one remains, and addAll then appends it.
				while (ql.size() > 1) {
					index = (int) (Math.random() * ql.size());
					shuffledQuestions.add(ql.get(index));
					ql.remove(index);
				}
				shuffledQuestions.addAll(ql);
				
				// Randomize the order of the options.
				for (int i = 0; i < shuffledQuestions.size(); i++) {
					List<QuestionParserBean.QuestionOptionParserBean> l = shuffledQuestions.get(i).getOptions();
					List<QuestionParserBean.QuestionOptionParserBean> shuffledOptions = new ArrayList<QuestionParserBean.QuestionOptionParserBean>();
					// Each question's options are shuffled the same way, and the new list replaces
					// the old one.
					while (l.size() > 1) {
						index = (int) (Math.random() * l.size());
						shuffledOptions.add(l.get(index));
						l.remove(index);
					}
					shuffledOptions.addAll(l);
					shuffledQuestions.get(i).setOptions(shuffledOptions);
				}
				
				data.setQuestions(shuffledQuestions);
				
				activity.examData.setPaperBean(data);
				// The paper time is in minutes; for a time of 10, totalSeconds is 600, and the
				// progress bar starts full at 600 of 600.
				activity.totalSeconds = data.getTime() * 60;
				activity.progressBar.setMax(activity.totalSeconds);
				activity.progressBar.setProgress(activity.totalSeconds);
				activity.leftTimeText.setText(activity.formatTime(activity.totalSeconds));
				
				if (data.getQuestions().size() > 1) {
					activity.nextButton.setBackgroundResource(R.drawable.btn_next_question_selector);
				} else {
					// With one question, the next button becomes the commit button.
					activity.nextButton.setBackgroundResource(R.drawable.btn_commit_question_selector);
				}
				
				// Removing any pending tick first keeps a repeated load from running two tick
				// chains at once.
				activity.timerHandler.removeMessages(0);
				activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
				
				// Type 3 is shown as an input question.
				if (activity.currentQuestion().getType() == 3) {
					activity.showInputQuestion();
				} else {
					activity.showChoiceQuestion();
				}
			} else {	// No data was returned.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.TAG, e);
		}
	}
}
