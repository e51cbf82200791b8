/*
 * Keeps link navigation inside the player screen's WebView.
 */
package com.cysara.feike.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页中的链接在当前 WebView 中打开
 */
class PlayerWebViewClient extends WebViewClient {

	final WebViewPlayerActivity activity;

	PlayerWebViewClient(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells WebView the host handled the URL, so it is loaded here by hand.
		view.loadUrl(url);
		return true;
	}
}
