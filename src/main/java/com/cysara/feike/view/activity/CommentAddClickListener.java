/*
 * Click handler for adding a comment that sends signed-out users to login first.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;

/**
 * 评论监听
 *
 */

class CommentAddClickListener implements View.OnClickListener {

	final CommentActivity activity;

	CommentAddClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A non-null account opens the add-comment screen with request code 1, passing the id and
		// the origin; otherwise the login screen opens with request code 0.
		if (AppUtils.getAccount(activity) != null) {
			activity.startActivityForResult(new Intent(activity, CommentAddActivity.class).putExtra("KEY_ID", activity.getIntent().getStringExtra("KEY_ID")).putExtra("KEY_FROM", activity.from),
					1);
		} else {
			activity.startActivityForResult(new Intent(activity, MyApplication.loginActivityClass), 0);
		}
	}
}
