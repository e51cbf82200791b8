/*
 * When the reader's idle timer fires, this handler records the reading of the item the reader was
 * opened for, using the id under "KEY_ID" in its launch intent.
 */
package com.cysara.feike.view.activity.read;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 comes 60 s after the reader last (re)started its idle timer: the reading is recorded
 * again, which also restarts the timer, so each minute of reading is recorded.
 */
class ReaderTimeoutHandler extends Handler {
	final ReaderWithControllerActivity activity;

	ReaderTimeoutHandler(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		if (msg.what == 2) {
			activity.submitLearnRecord(activity.getIntent().getStringExtra("KEY_ID"));
		}
	}
}
