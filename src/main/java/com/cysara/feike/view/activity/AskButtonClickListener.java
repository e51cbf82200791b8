/*
 * Handles the ask button on the answer-detail screen: a logged-in user goes to AskAddActivity with
 * the screen's message and id, and anyone else goes to the login screen.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;

class AskButtonClickListener implements View.OnClickListener {
	final AnswerDetailCallback owner;

	AskButtonClickListener(AnswerDetailCallback callback) {
		this.owner = callback;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.getAccount(owner.activity) != null) {
			Intent intent = new Intent(owner.activity, AskAddActivity.class);
			// Copies KEY_MESSAGE and KEY_ID from the detail screen's own launch intent; the
			// request codes differ, 1 here and 0 for login.
			intent.putExtra("KEY_FROM", 2);
			intent.putExtra("KEY_MESSAGE", owner.activity.getIntent().getStringExtra("KEY_MESSAGE"));
			intent.putExtra("KEY_ID", owner.activity.getIntent().getStringExtra("KEY_ID"));
			owner.activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(owner.activity, MyApplication.loginActivityClass);
			owner.activity.startActivityForResult(intent, 0);
		}
	}
}
