/*
 * Opens UserInfoActivity through the binder's context for the row's user, passing the user's id as
 * the KEY_ID extra.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.cysara.feike.view.activity.UserInfoActivity;

/**
 * Head of a row: opens the profile of the row's user.
 */
class AnswerUserClickListener implements View.OnClickListener {

	final AnswerItemBinder adapter;

	private final AnswerQuestionParserBean item;

	AnswerUserClickListener(AnswerItemBinder adapter, AnswerQuestionParserBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The item's user is read at click time, so it has to be non-null when the head is
		// pressed.
		adapter.context.startActivity(new Intent(adapter.context, UserInfoActivity.class).putExtra(
				"KEY_ID", item.getUser().getId()));
	}
}
