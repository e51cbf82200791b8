/*
 * Receives the remind request's end state and writes a debug line under PushReceiver's tag: a
 * plain note on finish, or the failure message on failure.
 */
package com.cysara.feike.control;

import com.base.lib.net.callback.LoadStateCallback;
import com.ui.helper.Logger;

/**
 * Load state of the remind request; the receiver shows nothing, so the outcome is logged.
 */
class RemindSuccessListener implements LoadStateCallback {

	private static final String TAG = PushReceiver.logTag;

	final PushReceiver receiver;

	RemindSuccessListener(PushReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onLoadFinished() {
		Logger.debug(TAG, "request finished");
	}

	@Override
	public void onLoadFailed(String msg) {
		Logger.debug(TAG, "request failed: " + msg);
	}
}
