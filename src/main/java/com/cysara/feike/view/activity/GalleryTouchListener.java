/*
 * Passes every touch event on the gallery view to the given GestureDetector, then returns false so
 * the view's own touch handling still runs on the same events.
 */
package com.cysara.feike.view.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {

	final GalleryUrlActivity activity;

	private final GestureDetector gestureDetector;

	GalleryTouchListener(final GalleryUrlActivity activity,
			GestureDetector gestureDetector) {
		this.activity = activity;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return false;
	}

}
