/*
 * Stand-in for ZXing's IntentResult (com.google.zxing.integration.android), kept under the short name
 * the app uses: a() is getContents(), the scanned text.
 */
package com.google.zxing.d.a;

public final class b {

	private final String contents;

	b(String contents) {
		this.contents = contents;
	}

	public String a() {
		return contents;
	}

	@Override
	public String toString() {
		// Only the contents are printed here; ZXing's IntentResult.toString also lists the format
		// and raw bytes.
		return "Contents: " + contents;
	}
}
