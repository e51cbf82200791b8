package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 微问答 - 提问人头像点击：打开提问人的个人信息。tag 为 questions 的下标
 */
class AnswerQuestionUserClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	AnswerQuestionUserClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, UserInfoActivity.class)
				.putExtra("KEY_ID", activity.questions.get(index).getUser().getId()));
	}
}
