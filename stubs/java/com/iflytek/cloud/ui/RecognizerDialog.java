/*
 * Stand-in for iFlytek MSC's RecognizerDialog (com.iflytek.cloud.ui), the dictation dialog. The cloud
 * cannot be reached here: show() ends, on the main thread, with the listener's onError (no network),
 * as the SDK reports offline. Only a caller's own call to setNextResult(text) makes the next show()
 * recognize that text, given to onResult as the last result.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;

public class RecognizerDialog {

	private static String nextResult;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> parameters = new HashMap<String, String>();
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, final InitListener initListener) {
		if (initListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(0);
				}
			});
		}
	}

	/** Makes the next show() of any dialog recognize this text. Not called by the app. */
	public static synchronized void setNextResult(String text) {
		nextResult = text;
	}

	private static synchronized String takeNextResult() {
		String text = nextResult;
		nextResult = null;
		return text;
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * No window appears and nothing is recorded here, whereas MSC's show() opens a dialog that
	 * listens to the microphone.
	 */
	public void show() {
		final RecognizerDialogListener target = listener;
		final String text = takeNextResult();
		if (target == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (text != null) {
					target.onResult(RecognizerResult.fromText(text), true);
				} else {
					target.onError(new SpeechError(SpeechError.ERROR_NO_NETWORK));
				}
			}
		});
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}
}
