/*
 * Calls finishRecording on its AudioRecorder whenever the dialog it is set on is dismissed,
 * whether by the back key or by code, so closing the dialog always ends the recording.
 */
package com.cysara.feike.control.filter;

import android.content.DialogInterface;

/**
 * The "recording" dialog went away (back key): the recording is finished and handed on.
 */
class RecorderDismissListener implements DialogInterface.OnDismissListener {

	final AudioRecorder recorder;

	RecorderDismissListener(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		recorder.finishRecording();
	}
}
