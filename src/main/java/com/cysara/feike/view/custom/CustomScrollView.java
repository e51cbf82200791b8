/*
 * Passes every touch that reaches this scroll view to an optional gesture detector before normal
 * dispatch, so taps can be detected on the content without stopping it from scrolling.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that also shows every touch to a gesture detector (taps on the text of a reading),
 * while scrolling as usual.
 */
public class CustomScrollView extends ScrollView {

	/**
	 * Null until set; touches then go only through normal dispatch.
	 */
	private GestureDetector gestureDetector;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's return value is ignored, so detection never consumes an event or
			// stops the scrolling below.
			gestureDetector.onTouchEvent(ev);
		}
		// The super dispatch still runs for every event, so children and scrolling behave as in a
		// plain ScrollView.
		return super.dispatchTouchEvent(ev);
	}
}
