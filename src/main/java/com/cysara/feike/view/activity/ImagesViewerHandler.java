/*
 * Runs two deferred viewer actions on the handler's thread: message 1 hides the title bar, and
 * message 2 records a learning action for the intent's "KEY_ID" extra. Other codes do nothing.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

class ImagesViewerHandler extends Handler {

	final ImagesViewerActivity activity;

	ImagesViewerHandler(final ImagesViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.hideTitle();
			break;
		case 2:
			activity.recordLearnAction(activity.getIntent().getStringExtra(
					"KEY_ID"));
			break;
		default:
			break;
		}
	}
}
