/*
 * Click handler that opens the user info screen for the user whose id is on the clicked view.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击进入学友界面
 */
class UserClickListener implements View.OnClickListener {
	
	final ClassDetailActivity activity; 
	UserClickListener(ClassDetailActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be a String user id, or the cast fails.
		activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID", (String) v.getTag()));
	}
}
