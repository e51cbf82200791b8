/*
 * Opens the comment editor for the current read when an account exists, passing on the screen's
 * own KEY_ID. Otherwise it opens the login screen.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;

/**
 * 打开添加评论的监听器，未登录时先打开登录页面
 */
class ReadCommentAddClickListener implements View.OnClickListener {
	final ReadDetailActivity activity;
	
	ReadCommentAddClickListener(ReadDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// When logged in, this uses the same request code 30 as the comment list. Otherwise login
		// opens with code 12, distinct from the favorite path's 21.
		if (AppUtils.getAccount(activity) != null) {
			// KEY_FROM is fixed at 4 for this entry point.
			activity.startActivityForResult(new Intent(activity, CommentAddActivity.class).putExtra("KEY_ID", activity.getIntent().getStringExtra("KEY_ID")).putExtra("KEY_FROM", 4), 30);
		} else {
			// The login screen class is read from MyApplication, not named here.
			activity.startActivityForResult(new Intent(activity, MyApplication.loginActivityClass), 12);
		}
	}
}
