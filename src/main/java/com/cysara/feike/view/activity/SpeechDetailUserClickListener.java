/*
 * Opens UserInfoActivity for the user given at construction and passes that user's id as KEY_ID.
 * The clicked view is ignored, so each instance is bound to exactly one user.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.UserParserBean;

class SpeechDetailUserClickListener implements View.OnClickListener {
	final SpeechDetailActivity activity;

	private final UserParserBean user;

	SpeechDetailUserClickListener(SpeechDetailActivity activity, UserParserBean user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// 跳转到用户信息页面
		Intent intent = new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID", user.getId());
		activity.startActivity(intent);
	}
}
