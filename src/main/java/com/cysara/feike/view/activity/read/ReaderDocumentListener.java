/*
 * Listener for the PDF reader's load result. Every state is logged, and any state other than
 * SUCCESS shows a toast and finishes the reader.
 */
package com.cysara.feike.view.activity.read;

import android.widget.Toast;

import com.epapyrus.plugpdf.SimpleDocumentReaderListener;
import com.epapyrus.plugpdf.core.viewer.DocumentState;
import com.ui.helper.Logger;

/**
 * A document that could not be opened is reported and the reader closes.
 */
class ReaderDocumentListener implements SimpleDocumentReaderListener {
	final ReaderWithControllerActivity activity;

	ReaderDocumentListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinish(DocumentState.OPEN state) {
		Logger.debug(activity.readerTag, "onLoadFinish: " + state);
		if (state != DocumentState.OPEN.SUCCESS) {
			Toast.makeText(activity, "文档打开失败", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
