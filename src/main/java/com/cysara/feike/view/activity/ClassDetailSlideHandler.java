/*
 * Rotates the header slideshow by moving stateCode to the next bitmap, wrapping to 0, and sending
 * itself the next message after 3 seconds.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 课程回调
 *
 */

class ClassDetailSlideHandler extends Handler {

	final ClassDetailActivity activity;

	ClassDetailSlideHandler(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A stateCode below -1 stops the cycle; from -1 the first message shows index 0.
		if (activity.stateCode >= -1) {
			activity.stateCode += 1;
			// With 3 bitmaps, index 2 becomes 3, which is past 2, so it wraps to 0.
			if (activity.stateCode > (activity.bitmaps.size() - 1)) {
				activity.stateCode = 0;
			}
			activity.headImageView.setImageBitmap(activity.bitmaps.get(activity.stateCode));
			activity.handler.sendEmptyMessageDelayed(0, 3000);
		}
	}
}
