/*
 * It fires once per scheduleNext, so a running countdown needs scheduleNext called again after
 * each tick.
 */
package com.cysara.feike.view.activity.exam;

import android.os.Handler;

/**
 * Calls the activity's onCountdownTick one second after each scheduleNext, until stop.
 */
class CountdownTimer implements Runnable {

	final ExamPaperQuestionActivity activity;
	private final Handler handler = new Handler();

	CountdownTimer(ExamPaperQuestionActivity activity) {
		this.activity = activity;
	}

	void scheduleNext() {
		// Removing the pending tick first keeps at most one tick queued, so repeated calls do not
		// speed up the countdown.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 1000);
	}

	void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.onCountdownTick();
	}
}
