/*
 * Click handler that starts UserInfoActivity with the clicked view's tag, cast to String, under
 * KEY_ID.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.UserInfoActivity;

/**
 * Head of a fans row: the clicked frame's tag holds the user id (set by FansAdapter.bindView).
 */
class ProfileClickListener implements View.OnClickListener {

	final FansAdapter adapter;

	ProfileClickListener(FansAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The id comes from the clicked view, not a field, so one instance can serve every row.
		adapter.context.startActivity(new Intent(adapter.context, UserInfoActivity.class).putExtra(
				"KEY_ID", (String) v.getTag()));
	}
}
