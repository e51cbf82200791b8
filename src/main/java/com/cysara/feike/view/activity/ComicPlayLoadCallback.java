/*
 * Load-state callback for the play screen.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.LoadStateCallback;

/**
 * 加载状态回调
 */
class ComicPlayLoadCallback implements LoadStateCallback {

	final ComicPlayActivity activity;

	ComicPlayLoadCallback(ComicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinished() {
		// The progress dialog is dismissed only here.
		activity.dismissProgressDialog();
	}

	@Override
	public void onLoadFailed(String msg) {
		// A failed load only shows the message and leaves the dialog up.
		activity.showToast(msg);
	}
}
