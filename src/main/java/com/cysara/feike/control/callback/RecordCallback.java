/*
 * Single-method callback; the recording's file path is passed as a String.
 */
package com.cysara.feike.control.callback;

/**
 * Told with the file path when a recording is finished.
 */
public interface RecordCallback {

	void onRecordFinished(String filePath);
}
