/*
 * Network-unavailable listener for the learn record request; it only writes a debug log under the
 * reader tag.
 */
package com.cysara.feike.view.activity.read;

import com.base.lib.net.callback.NetCallback;
import com.ui.helper.Logger;

/**
 * Without network the learn record is not sent; this is only logged, reading goes on.
 */
class ReaderRecordFailListener implements NetCallback {
	final ReaderWithControllerActivity activity;

	ReaderRecordFailListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetUnavailable() {
		Logger.debug(activity.readerTag, "no network, learn record not sent");
	}
}
