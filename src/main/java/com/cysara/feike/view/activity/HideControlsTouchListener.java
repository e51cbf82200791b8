/*
 * Hides the volume panel on any touch and restarts the delay that hides the player controls.
 */
package com.cysara.feike.view.activity;

import android.view.MotionEvent;
import android.view.View;

class HideControlsTouchListener implements View.OnTouchListener {
	final VideoPlayActivity activity;

	HideControlsTouchListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		activity.voiceControlLayout.setVisibility(View.GONE);
		activity.scheduleHideControls();
		// Returns true, consuming the touch so the view under it gets no further handling.
		return true;
	}

}
