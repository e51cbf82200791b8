/*
 * A confirmed single tap closes the gallery screen by calling onBackPressed, and returning false
 * leaves the tap unconsumed.
 */
package com.cysara.feike.view.activity;

import android.view.MotionEvent;

class GalleryGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

	final GalleryUrlActivity activity;

	GalleryGestureListener(final GalleryUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		activity.onBackPressed();
		return false;
	}

}
