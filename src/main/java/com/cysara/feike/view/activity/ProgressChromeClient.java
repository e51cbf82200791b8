/*
 * Logs each page-loading progress value of a BaseWebViewActivity's web view under that class's
 * tag, then lets the default WebChromeClient handling run.
 */
package com.cysara.feike.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ui.helper.Logger;

class ProgressChromeClient extends WebChromeClient {
	final BaseWebViewActivity activity;

	ProgressChromeClient(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.debug(BaseWebViewActivity.TAG, "newProgress = " + newProgress);
		super.onProgressChanged(view, newProgress);
	}

}
