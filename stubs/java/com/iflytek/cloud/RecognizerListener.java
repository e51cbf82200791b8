/*
 * Stand-in for iFlytek MSC's RecognizerListener (com.iflytek.cloud), with the one-int onVolumeChanged
 * of the MSC version the app was written against.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onResult(RecognizerResult result, boolean isLast);

	void onVolumeChanged(int volume);
}
