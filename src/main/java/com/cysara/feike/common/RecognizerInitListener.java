/*
 * Only reports a failed engine start: any code other than 0 is logged under VoiceInputHelper's
 * tag, and a successful start does nothing here.
 */
package com.cysara.feike.common;

import com.iflytek.cloud.InitListener;
import com.ui.helper.Logger;

/**
 * Start-up result of the dictation dialog made by VoiceInputHelper; a failed start is logged.
 */
class RecognizerInitListener implements InitListener {

	final VoiceInputHelper helper;

	RecognizerInitListener(VoiceInputHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onInit(int code) {
		// 0 means the engine is ready.
		if (code != 0) {
			Logger.debug(VoiceInputHelper.TAG, "recognizer init failed, code " + code);
		}
	}
}
