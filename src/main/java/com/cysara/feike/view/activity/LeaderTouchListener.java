/*
 * When a finger lifts over the last leader page, any pending message 0 is replaced with one
 * delayed 500 ms, so repeated lifts restart the wait. Returning false leaves the touch to the
 * view.
 */
package com.cysara.feike.view.activity;

import android.view.MotionEvent;
import android.view.View;

class LeaderTouchListener implements View.OnTouchListener {

	final LeaderActivity activity;

	LeaderTouchListener(final LeaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (activity.currentPosition == activity.guideAdapter.getCount() - 1) {
				activity.mHandler.removeMessages(0);
				activity.mHandler.sendEmptyMessageDelayed(0, 500L);
			}
			break;
		default:
			break;
		}

		return false;
	}
}
