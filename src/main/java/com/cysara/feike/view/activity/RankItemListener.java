/*
 * Forwards a tap on a rank row's heart button to giveHeart, with the row position taken from the
 * view's Integer tag.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 开始挑战 - 排名行的送心按钮。tag 为行的位置
 */
class RankItemListener implements View.OnClickListener {

	final ChallengeStartActivity activity;

	RankItemListener(ChallengeStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.giveHeart((Integer) v.getTag());
	}
}
