/*
 * Gesture listener for EyeActivity's reading view that cycles the overlays on single taps, in
 * priority order: an open font popup is closed first, otherwise visible top and slider layouts are
 * hidden, otherwise both are shown.
 */
package com.cysara.feike.view.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class EyeTapListener extends GestureDetector.SimpleOnGestureListener {
	final EyeActivity activity;
	
	EyeTapListener(EyeActivity activity) {
		this.activity = activity;
	}
	
    /** Toggles the overlay layouts on a confirmed single tap, unless the slider is sliding. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    	Log.d(activity.logTag, "onSingleTapConfirmed");
    	// Taps during a slide change nothing, but are still reported as handled.
    	if (!activity.sliderLayout.isSliding()) {
    		if (activity.fontPopLayout.getVisibility() == View.VISIBLE) {
    			activity.fontPopLayout.setVisibility(View.GONE);
    		} else if (activity.topPopLayout.getVisibility() == View.VISIBLE) {
    			// INVISIBLE rather than GONE keeps their space in the layout, so the content does
    			// not shift.
    			activity.sliderLayout.setVisibility(View.INVISIBLE);
    			activity.topPopLayout.setVisibility(View.INVISIBLE);
    		} else {
    			activity.sliderLayout.setVisibility(View.VISIBLE);
    			activity.topPopLayout.setVisibility(View.VISIBLE);
    		}
    	}
    	
    	// The tap counts as consumed in every case.
    	return true;
    }
}
