/*
 * Stand-in for PlugPDF's SimpleDocumentReader (com.epapyrus.plugpdf), a reader screen around a
 * ReaderView. No licence is held here (PlugPDF.init refuses every key), so openFile never opens the
 * document: the listener hears, on the main thread, that opening failed, and getDocument() stays null.
 */
package com.epapyrus.plugpdf;

import android.os.Handler;
import android.os.Looper;

import com.epapyrus.plugpdf.core.viewer.DocumentState;
import com.epapyrus.plugpdf.core.viewer.ReaderView;

public class SimpleDocumentReader {

	private final ReaderView readerView;
	private final SimpleDocumentReaderListener listener;
	private Object document;

	SimpleDocumentReader(ReaderView readerView, SimpleDocumentReaderListener listener) {
		this.readerView = readerView;
		this.listener = listener;
	}

	public void openFile(String filePath, String password) {
		// The filePath and password are ignored here, and opening always ends in UNKNOWN, where
		// PlugPDF opens the file.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoadFinish(DocumentState.OPEN.UNKNOWN);
				}
			}
		});
	}

	/** The open document, or null when none is open. */
	public Object getDocument() {
		return document;
	}

	public void flattenFormFields(boolean flatten) {
	}

	public void save() {
	}

	public void clear() {
		document = null;
		readerView.removeAllViews();
	}
}
