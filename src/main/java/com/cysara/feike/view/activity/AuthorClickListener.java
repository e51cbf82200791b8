/*
 * Click handler that opens the user info screen for the user attached to the activity's loaded
 * question.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 学友，作者监听
 *
 */

class AuthorClickListener implements View.OnClickListener {

	final ClassDetailActivity activity;

	AuthorClickListener(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reads detailBean at click time, so the course detail must already be loaded.
		activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID", activity.detailBean.getQuestion().getUser().getId()));
	}
}
