/*
 * Called by the network layer when the remind request cannot be sent for lack of network; it
 * writes one debug line under PushReceiver's log tag.
 */
package com.cysara.feike.control;

import com.base.lib.net.callback.NetCallback;
import com.ui.helper.Logger;

/**
 * No network for the remind request: it is skipped until the next alarm; only logged.
 */
class RemindErrorListener implements NetCallback {

	private static final String TAG = PushReceiver.logTag;

	final PushReceiver receiver;

	RemindErrorListener(PushReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onNetUnavailable() {
		Logger.debug(TAG, "no network, request not sent");
	}
}
