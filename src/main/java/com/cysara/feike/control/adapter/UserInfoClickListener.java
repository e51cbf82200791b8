/*
 * Opens UserInfoActivity for the user id stored as a String tag on the clicked view, passing it as
 * the "KEY_ID" extra through the binder's context.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.UserInfoActivity;

class UserInfoClickListener implements View.OnClickListener {

	final UserSelectBinder adapter;

	UserInfoClickListener(UserSelectBinder adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context, UserInfoActivity.class).putExtra(
				"KEY_ID", (String) v.getTag()));
	}
}
