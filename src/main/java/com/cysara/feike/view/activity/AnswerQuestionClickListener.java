/*
 * Opens the question detail screen for the question whose index is stored in the view's tag. It
 * uses the question list captured when this listener was built, so rows from older pages still
 * find their question.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.AnswerListParserBean;

import java.util.List;

/**
 * 微问答 - 问题点击：打开问题详情（提问人昵称 + "的提问" 作标题）。tag 为 questions 的下标
 */
class AnswerQuestionClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	/** The page's questions when the row was made: a later page replaces activity.questions. */
	private final List<AnswerListParserBean.AnswerQuestionParserBean> questions;

	AnswerQuestionClickListener(AnswerActivity activity) {
		this.activity = activity;
		this.questions = activity.questions;
	}

	@Override
	public void onClick(View v) {
		// The title is the asker's nickname followed by "的提问", or just "的提问" when the question has
		// no user. The screen starts with request code 2, so the activity can react to its result.
		AnswerListParserBean.AnswerQuestionParserBean question = questions.get((Integer) v.getTag());
		activity.startActivityForResult(new Intent(activity, AnswerDetailActivity.class)
				.putExtra("KEY_MESSAGE", (question.getUser() != null ? question.getUser().getNickName() : "") + "的提问")
				.putExtra("KEY_ID", question.getAskId()), 2);
	}
}
