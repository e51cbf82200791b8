/*
 * Finishes the leader pages when the delayed message 0 from LeaderTouchListener arrives, but only
 * if the selection is still on the last page. If the selection moved away during the delay,
 * nothing happens.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

class LeaderHandler extends Handler {

	final LeaderActivity activity;

	LeaderHandler(final LeaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (activity.currentPosition == activity.guideAdapter.getCount() - 1) {
				activity.markLeaderShown();
				activity.enterMain();
			}
			break;
		default:
			break;
		}
	}
}
