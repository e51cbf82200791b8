/*
 * Opens UserInfoActivity for the expert whose index is stored in the clicked view's Integer tag.
 * The expert user's id is passed as KEY_ID.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 微问答 - 专家头像点击：打开专家的个人信息。tag 为 experts 的下标
 */
class AnswerExpertClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	AnswerExpertClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, UserInfoActivity.class)
				.putExtra("KEY_ID", activity.experts.get(index).getUser().getId()));
	}
}
