/*
 * Click handler that passes the user id fixed at construction, with the clicked view, to
 * FansAdapter.toggleFollow.
 */
package com.cysara.feike.control.adapter;

import android.view.View;

/**
 * Follow / unfollow button of a fans row; the state to request is read from the view's tag by
 * FansAdapter.toggleFollow.
 */
class FollowClickListener implements View.OnClickListener {

	final FansAdapter adapter;

	private final String userId;

	FollowClickListener(FansAdapter adapter, String userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleFollow(userId, v);
	}
}
