/*
 * Stand-in for ZXing's IntentIntegrator (com.google.zxing.integration.android), kept under the short
 * names the app uses: a() starts the scanner activity (action com.google.zxing.client.android.SCAN) for
 * a result under this helper's own request code; a(requestCode, resultCode, data) reads SCAN_RESULT back.
 */
package com.google.zxing.d.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class a_2 {

	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

	private final Activity activity;
	private final int requestCode;

	public a_2(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	/** Starts the scan; false when no scanner activity answers the intent. */
	public boolean a() {
		Intent intent = new Intent(ACTION_SCAN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** The scan's result, or null when the result is not this helper's or the scan was cancelled. */
	public b a(int requestCode, int resultCode, Intent data) {
		// A cancelled scan gives null in this stub, where ZXing's
		// IntentIntegrator.parseActivityResult gives an empty IntentResult for its own request
		// code.
		if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		return new b(data.getStringExtra(EXTRA_SCAN_RESULT));
	}
}
