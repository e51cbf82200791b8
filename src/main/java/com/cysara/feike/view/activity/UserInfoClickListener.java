/*
 * Click handler for a user entry that opens UserInfoActivity with the stored account's user id in
 * the KEY_ID extra; the account is fixed when the listener is created.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.AccountParserBean;

class UserInfoClickListener implements View.OnClickListener {
	final FaceToFaceActivity activity;
	private final AccountParserBean account;
	
	UserInfoClickListener(FaceToFaceActivity activity, AccountParserBean account) {
		this.activity = activity;
		this.account = account;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserInfoActivity.class)
			.putExtra("KEY_ID", account.getUserId()));
	}
}
