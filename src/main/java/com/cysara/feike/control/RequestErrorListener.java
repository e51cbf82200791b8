/*
 * Receives the no-network signal for the group ids request and writes one debug line under
 * JpushReceiver's tag.
 */
package com.cysara.feike.control;

import com.base.lib.net.callback.NetCallback;
import com.ui.helper.Logger;

/**
 * No network for the group ids request: it is skipped; only logged.
 */
class RequestErrorListener implements NetCallback {

	private static final String TAG = JpushReceiver.logTag;

	RequestErrorListener() {
	}

	@Override
	public void onNetUnavailable() {
		Logger.debug(TAG, "no network, request not sent");
	}
}
