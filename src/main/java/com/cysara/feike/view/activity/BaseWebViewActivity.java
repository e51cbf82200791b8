/*
 * Base for screens that show a web page. initLayout inflates the web view layout, enables
 * JavaScript, script-opened windows and DOM storage, and attaches ProgressChromeClient and
 * WebPageClient. Subclasses then call loadPage with a URL.
 */
package com.cysara.feike.view.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.winnovo.feiclass.chj.R;

public abstract class BaseWebViewActivity extends BaseActivity {
	static final String TAG = BaseWebViewActivity.class.getName();
	private WebView webView;
	private WebSettings webSettings;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initLayout() {
		// The layout must be set before findViewById, or webView stays null.
		setContentView(R.layout.activity_web_view);
		webView = (WebView) this.findViewById(R.id.webView);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebChromeClient client = new ProgressChromeClient(this);
		webView.setWebChromeClient(client);
		WebViewClient pageClient = new WebPageClient(this);
		webView.setWebViewClient(pageClient);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Needs initLayout to have run first; until then webView is null and this call throws.
	 */
	protected void loadPage(String url) {
		webView.loadUrl(url);
	}
}
