/*
 * Touch listener that, on press, closes the font popup, locks the slider and shows the pressed
 * guess background; on release or cancel it unlocks the slider and restores the normal background.
 */
package com.cysara.feike.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.winnovo.feiclass.chj.R;

class EyeTouchListener implements View.OnTouchListener {
	final EyeActivity activity;
	
	EyeTouchListener(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.fontPopLayout.getVisibility() == View.VISIBLE) {
				activity.fontPopLayout.setVisibility(View.GONE);
			} // end if
			
			// CANCEL also unlocks, so an interrupted gesture does not leave the slider locked.
			activity.sliderLayout.setSlideLocked(true);
			activity.guessLayout.setBackgroundResource(R.drawable.btn_guess_bg_sel);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.sliderLayout.setSlideLocked(false);
			activity.guessLayout.setBackgroundResource(R.drawable.btn_guess_bg);
			break;
		}
		
		// Returning false leaves the event unconsumed, so the view still processes it.
		return false;
	}
}
