/*
 * Opens the profile of the user in the challenge's rank entry, read from challengeInfo at click
 * time, so challengeInfo must be loaded before the head is tapped.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 挑战详情 - 第一名头像点击：打开其个人信息
 */
class RankHeadClickListener implements View.OnClickListener {

	final ChallengeDetailActivity activity;

	RankHeadClickListener(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserInfoActivity.class)
				.putExtra("KEY_ID", activity.challengeInfo.getRankList().getUser().getId()));
	}
}
