/*
 * Opens the asker's UserInfoActivity for a question row. The tag's Integer index is looked up in
 * the question list captured at construction, not in the current activity.questions.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.AnswerListParserBean;

import java.util.List;

/**
 * 微问答 - 提问人头像点击：打开提问人的个人信息。tag 为 questions 的下标
 */
class AnswerQuestionUserClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	/** The page's questions when the row was made: a later page replaces activity.questions. */
	private final List<AnswerListParserBean.AnswerQuestionParserBean> questions;

	AnswerQuestionUserClickListener(AnswerActivity activity) {
		this.activity = activity;
		this.questions = activity.questions;
	}

	@Override
	public void onClick(View v) {
		// The index refers to the list this listener captured. After a new page arrives it differs
		// from activity.questions, and the captured list still matches this row.
		int index = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, UserInfoActivity.class)
				.putExtra("KEY_ID", questions.get(index).getUser().getId()));
	}
}
