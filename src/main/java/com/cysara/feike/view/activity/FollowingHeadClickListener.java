/*
 * Opens the profile screen for the user whose id is the tapped view's tag, passed under "KEY_ID".
 * The tag must be a String.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class FollowingHeadClickListener implements View.OnClickListener {

    final FollowingAdapter adapter;

    FollowingHeadClickListener(FollowingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, UserInfoActivity.class).putExtra("KEY_ID", (String) v.getTag()));
    }
}
