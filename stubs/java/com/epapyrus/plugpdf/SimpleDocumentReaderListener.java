/*
 * Stand-in for PlugPDF's SimpleDocumentReaderListener (com.epapyrus.plugpdf): how opening a document
 * ended.
 */
package com.epapyrus.plugpdf;

import com.epapyrus.plugpdf.core.viewer.DocumentState;

public interface SimpleDocumentReaderListener {
	void onLoadFinish(DocumentState.OPEN state);
}
