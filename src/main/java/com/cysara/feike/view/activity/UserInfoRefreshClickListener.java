/*
 * Click handler whose only action is to call toggleFollow on UserInfoActivity; the clicked view is
 * ignored.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class UserInfoRefreshClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoRefreshClickListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFollow();
	}

}
