/*
 * Stand-in for PlugPDF's SimpleReaderFactory (com.epapyrus.plugpdf): makes a reader whose ReaderView
 * becomes the activity's content.
 */
package com.epapyrus.plugpdf;

import android.app.Activity;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

public class SimpleReaderFactory {

	public static SimpleDocumentReader createSimpleViewer(Activity activity, SimpleDocumentReaderListener listener) {
		ReaderView readerView = new ReaderView(activity);
		activity.setContentView(readerView);
		return new SimpleDocumentReader(readerView, listener);
	}
}
