/*
 * Logs every page-loading progress value reported for WebViewPlayerActivity's web view under its
 * tag, then passes the call on to the default WebChromeClient.
 */
package com.cysara.feike.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ui.helper.Logger;

class WebViewProgressClient extends WebChromeClient {
	final WebViewPlayerActivity activity;

	WebViewProgressClient(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.debug(WebViewPlayerActivity.TAG, "newProgress = " + newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
