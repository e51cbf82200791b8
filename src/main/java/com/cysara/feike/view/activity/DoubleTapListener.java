/*
 * Turns a double tap into a toggle of the player's title bar.
 */
package com.cysara.feike.view.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final WebViewPlayerActivity activity;

	DoubleTapListener(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionEvent) {
		activity.toggleTitleLayout();
		return super.onDoubleTap(motionEvent);
	}
}
