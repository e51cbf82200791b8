/*
 * Stand-in for PlugPDF's ReaderView (com.epapyrus.plugpdf.core.viewer), the view that shows the pages.
 * Without a licence no document opens, so it stays empty.
 */
package com.epapyrus.plugpdf.core.viewer;

import android.content.Context;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {

	private static boolean enableUseRecentPage;

	public ReaderView(Context context) {
		super(context);
	}

	/** Whether a reopened document starts at the page last shown. */
	public static void setEnableUseRecentPage(boolean enable) {
		// Never read in this stub; PlugPDF uses it when a document is reopened.
		enableUseRecentPage = enable;
	}
}
