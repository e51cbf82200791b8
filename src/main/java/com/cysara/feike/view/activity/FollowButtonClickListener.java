/*
 * Sends a follow toggle for one user id through the adapter. It passes along the tapped view,
 * whose Boolean tag holds the current follow state.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class FollowButtonClickListener implements View.OnClickListener {

    final FollowingAdapter adapter;
    private final String userId;

    FollowButtonClickListener(FollowingAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleFollow(userId, v);
    }
}
