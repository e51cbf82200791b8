/*
 * Starts a new round when a paper arrives. It stores the paper, shuffles the question order and
 * each question's options, and resets the round state on PaperActivity. It then starts the timer
 * by queueing message 0 one second out and shows the first question. The bean's own lists are
 * emptied to one element while shuffling and then replaced by the shuffled copies.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.view.View;

import com.cysara.feike.domain.PaperParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 试题加载回调
 */
class PaperLoadCallback implements ResponseCallback<PaperParserBean> {
	final PaperActivity activity;
	
	PaperLoadCallback(PaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(PaperParserBean inData, String urlPath, boolean isLocal) {
		try {
			if (inData != null) {
				// The activity's result is set to OK as soon as any paper loads.
				activity.setResult(Activity.RESULT_OK);
				activity.paperBean = inData;
				// 乱序
				List<PaperParserBean.PaperContentParserBean.QuestionParserBean> questionList = activity.paperBean.getPaper().getQuestions();
				List<PaperParserBean.PaperContentParserBean.QuestionParserBean> questionListCopy = new ArrayList<PaperParserBean.PaperContentParserBean.QuestionParserBean>();
				// Random removal shuffles: each pass picks a uniform index among those left, e.g.
				// for 3 questions it picks from 3, then 2, and the last is appended after the
				// loop. The source list must allow removal.
				while (questionList.size() > 1) {
					int random = (int) (Math.random() * questionList.size());
					questionListCopy.add(questionList.get(random));
					questionList.remove(random);
				}
				questionListCopy.addAll(questionList);
				for (int i = 0; i < questionListCopy.size(); i++) {
					List<PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean> optionList = questionListCopy.get(i).getOptions();
					List<PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean> optionListCopy = new ArrayList<PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean>();
					// Same shuffle per question's options; a question with one or no option keeps
					// its list contents unchanged.
					while (optionList.size() > 1) {
						int random = (int) (Math.random() * optionList.size());
						optionListCopy.add(optionList.get(random));
						optionList.remove(random);
					}
					optionListCopy.addAll(optionList);
					questionListCopy.get(i).setOptions(optionListCopy);
				}
				activity.paperBean.getPaper().setQuestions(questionListCopy);
				// One slot per question, with -1 meaning no answer chosen yet.
				activity.selectedAnswers = new int[activity.paperBean.getPaper().getQuestions().size()];
				for (int i = 0; i < activity.selectedAnswers.length; i++) {
					activity.selectedAnswers[i] = -1;
				}
				activity.currentIndex = 0;
				activity.timeBegin = new Date().getTime();
				activity.timeEnd = 0;
				activity.status = 0;
				activity.paused = false;
				activity.resultShown = false;
				activity.exiting = false;
				activity.pbTime.setProgress(0);
				activity.tvLeftTime.setText("01:00");
				activity.layoutRights.setVisibility(View.INVISIBLE);
				// Clearing queued message 0 first keeps a timer from an earlier round from ticking
				// alongside the new one.
				activity.handler.removeMessages(0);
				activity.handler.sendEmptyMessageDelayed(0, 1000);
				activity.showQuestion();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
