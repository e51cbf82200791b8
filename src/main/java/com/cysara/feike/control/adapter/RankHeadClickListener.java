/*
 * Click handler for a ChallengeStartRankAdapter row that opens UserInfoActivity for the user of
 * the item at the row position kept in the clicked view's tag.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.UserInfoActivity;

/**
 * Head of a rank row: the clicked frame's tag holds the row position, whose user is opened.
 */
class RankHeadClickListener implements View.OnClickListener {

	final ChallengeStartRankAdapter adapter;

	RankHeadClickListener(ChallengeStartRankAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer within adapter.items; it is read at click time, so a reused
		// row opens the user it shows now.
		int position = (Integer) v.getTag();
		adapter.context.startActivity(new Intent(adapter.context, UserInfoActivity.class).putExtra(
				"KEY_ID", adapter.items.get(position).getUser().getId()));
	}
}
