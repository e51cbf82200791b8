/*
 * Handles the exam paper response for ExamDetailActivity. It marks the result OK, creates a new
 * ExamDataBean shared through AppUtils, shuffles the questions and each question's options, stores
 * the paper and sets up the next button. requestPaperKeys is called only after all of that. A null
 * response only shows a server-error toast, and any exception is logged.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.view.View;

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

class ExamDetailLoadCallback implements ResponseCallback<ExamParserBean> {
	final ExamDetailActivity activity;
	
	ExamDetailLoadCallback(ExamDetailActivity activity) {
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
				// Draws a random remaining question until one is left, removing each from the
				// response's own list; addAll then appends the last one. For 3 questions,
				// Math.random() 0.7 gives index 2, then one more draw runs on 2 items, and the
				// final item is appended.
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
					// Same draw as for the questions; a question with zero or one option keeps its
					// list as it was.
					while (l.size() > 1) {
						index = (int) (Math.random() * l.size());
						shuffledOptions.add(l.get(index));
						l.remove(index);
					}
					shuffledOptions.addAll(l);
					shuffledQuestions.get(i).setOptions(shuffledOptions);
				}

				// The draw emptied the response's list, so the shuffled list must be set back
				// before the paper is stored.
				data.setQuestions(shuffledQuestions);

				activity.examData.setPaperBean(data);
				activity.examData.setShowRightsLayout(false);
				
				// With a single question there is nothing to advance to, so the next button is
				// hidden.
				if (data.getQuestions().size() > 1) {
					activity.nextButton.setBackgroundResource(R.drawable.btn_next_question_selector);
				} else {
					activity.nextButton.setVisibility(View.GONE);
				}
				
				// Runs last, when examData already holds the shuffled paper.
				activity.requestPaperKeys();
			} else {	// No data was returned.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.TAG, e);
		}
	}
}
