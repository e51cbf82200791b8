/*
 * Runnable that hides the title bar of WebViewPlayerActivity whenever it is run.
 */
package com.cysara.feike.view.activity;

class HideRunnable implements Runnable {
	final WebViewPlayerActivity activity;

	HideRunnable(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideTitleLayout();
	}
}
