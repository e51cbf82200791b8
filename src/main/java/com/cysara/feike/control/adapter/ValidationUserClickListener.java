/*
 * Click handler that opens UserInfoActivity for the user of the join request fixed at
 * construction, using the GroupValidationAdapter's context.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.group.GroupValidation;
import com.cysara.feike.view.activity.UserInfoActivity;

/**
 * Head of a row: opens the profile of the row's user.
 */
class ValidationUserClickListener implements View.OnClickListener {

	final GroupValidationAdapter adapter;

	private final GroupValidation item;

	ValidationUserClickListener(GroupValidationAdapter adapter, GroupValidation item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// getUser is called at click time, so the user the request holds then is the one opened.
		adapter.context.startActivity(new Intent(adapter.context, UserInfoActivity.class).putExtra(
				"KEY_ID", item.getUser().getId()));
	}
}
