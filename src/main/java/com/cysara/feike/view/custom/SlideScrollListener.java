package com.cysara.feike.view.custom;

import android.view.MotionEvent;

/**
 * Listener of a LeftSliderLayout.
 */
public interface SlideScrollListener {

	/** The menu opened (true) or closed (false): the content's shadow shows or hides. */
	void setShadowVisible(boolean visible);

	/** Every touch on the layout first; true keeps the layout from sliding with it. */
	boolean onGestureTouch(MotionEvent event);

	/** A slide has ended: the menu's buttons go back to their resting look. */
	void setGuessBackground();
}
