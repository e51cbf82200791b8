/*
 * Load state listener for the learn record request. Finishing does nothing, and a failure message
 * is logged under the reader tag.
 */
package com.cysara.feike.view.activity.read;

import com.base.lib.net.callback.LoadStateCallback;
import com.ui.helper.Logger;

/**
 * Load state of the learn record request; a failure is only logged, reading goes on.
 */
class ReaderRecordErrorListener implements LoadStateCallback {
	final ReaderWithControllerActivity activity;

	ReaderRecordErrorListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinished() {
	}

	@Override
	public void onLoadFailed(String msg) {
		Logger.error(activity.readerTag, "record-learn-action failed: " + msg);
	}
}
