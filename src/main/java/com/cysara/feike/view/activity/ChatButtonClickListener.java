/*
 * Opens the chat screen for the user shown in UserInfoActivity, passing that user's id and
 * nickname as extras. Without user info, it shows a short toast instead.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ChatButtonClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	ChatButtonClickListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void onClick(View v) {
		// This check comes before getUser() is called for either extra, so a missing profile never
		// reaches those calls.
		if (activity.userInfo != null) {
			activity.startActivity(new Intent(activity, ChatActivity.class)
					.putExtra("KEY_ID",
							activity.userInfo.getUser().getUserId())
					.putExtra("KEY_NAME",
							activity.userInfo.getUser().getNickname()));
		} else {
			Toast.makeText(activity, "该用户信息未知", Toast.LENGTH_SHORT).show();
		}
	}

}
