/*
 * Enables the sliding layout and highlights the guess button background only while a finger is
 * down on the view. ACTION_UP and ACTION_CANCEL both restore them, so an interrupted gesture also
 * resets. Returning false lets the view handle the same events.
 */
package com.cysara.feike.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.winnovo.feiclass.chj.R;

class ImagesViewerTouchListener implements View.OnTouchListener {

	final ImagesViewerActivity activity;

	ImagesViewerTouchListener(final ImagesViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.slideLayout.setSlidingEnabled(true);
			activity.guessLayout.setBackgroundResource(R.drawable.btn_guess_bg_sel);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.slideLayout.setSlidingEnabled(false);
			activity.guessLayout.setBackgroundResource(R.drawable.btn_guess_bg);
			break;
		default:
			break;
		}
		return false;
	}

}
