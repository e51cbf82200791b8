/*
 * Logs the group ids request's end state under JpushReceiver's tag: a note when loading finishes,
 * or the network layer's failure message when it fails.
 */
package com.cysara.feike.control;

import com.base.lib.net.callback.LoadStateCallback;
import com.ui.helper.Logger;

/**
 * Load state of the group ids request made when push starts; nothing is shown, so the outcome is logged.
 */
class RequestSuccessListener implements LoadStateCallback {

	private static final String TAG = JpushReceiver.logTag;

	RequestSuccessListener() {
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
