/*
 * Only holds a final reference to a WebViewPlayerActivity and has no behaviour.
 */
package com.cysara.feike.view.activity;

class PlayerRefHolder {
	final WebViewPlayerActivity activity;

	PlayerRefHolder(WebViewPlayerActivity activity) {
		this.activity = activity;
	}
}
