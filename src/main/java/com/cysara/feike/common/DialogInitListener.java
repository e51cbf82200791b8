/*
 * Waits for the dictation engine behind VoiceInputHelper's recognizerDialog to start and only then
 * gives it the result listener held here; on any other start code the listener is never attached
 * and the code is logged under the helper's tag.
 */
package com.cysara.feike.common;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ui.helper.Logger;

/**
 * Start-up result of a dictation dialog made on demand: once the engine is ready the listener is
 * attached; a failed start is logged.
 */
class DialogInitListener implements InitListener {

	final VoiceInputHelper helper;

	private final RecognizerDialogListener listener;

	DialogInitListener(VoiceInputHelper helper, RecognizerDialogListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onInit(int code) {
		// 0 means the engine is ready.
		if (code == 0) {
			helper.recognizerDialog.setListener(listener);
		} else {
			Logger.debug(VoiceInputHelper.TAG, "recognizer dialog init failed, code " + code);
		}
	}
}
