/*
 * Click handler on a user tag that opens that user's info screen.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 标签监听
 *
 */

class UserTagClickListener implements View.OnClickListener {

	final ClassDetailActivity activity;

	UserTagClickListener(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be a String user id, or the cast fails.
		activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID", (String) v.getTag()));
	}
}
