/*
 * Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud), cloud dictation. The cloud cannot
 * be reached here: a started session ends, on the main thread, with onError (no network), as the SDK
 * reports offline. Only a caller's own call to setNextResult(text) makes the next session recognize
 * that text: it begins, and when listening stops it ends with that text as the last result.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {

	private static String nextResult;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> parameters = new HashMap<String, String>();
	private RecognizerListener listener;
	private String result;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		final SpeechRecognizer recognizer = new SpeechRecognizer();
		if (initListener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	/** Makes the next session of any recognizer recognize this text. Not called by the app. */
	public static synchronized void setNextResult(String text) {
		nextResult = text;
	}

	private static synchronized String takeNextResult() {
		String text = nextResult;
		nextResult = null;
		return text;
	}

	/**
	 * Parameters are kept but never read in this stub, so none changes how a session runs; MSC
	 * applies them to its sessions.
	 */
	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		this.listener = listener;
		result = takeNextResult();
		if (result != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onBeginOfSpeech();
				}
			});
		} else {
			this.listener = null;
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new SpeechError(SpeechError.ERROR_NO_NETWORK));
				}
			});
		}
		return 0;
	}

	/**
	 * The audio is dropped in this stub; MSC sends written audio on for recognition.
	 */
	public int writeAudio(byte[] buffer, int offset, int length) {
		return listener != null ? 0 : SpeechError.ERROR_NO_NETWORK;
	}

	public void stopListening() {
		final RecognizerListener target = listener;
		final String text = result;
		listener = null;
		result = null;
		if (target == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onEndOfSpeech();
				target.onResult(RecognizerResult.fromText(text), true);
			}
		});
	}
}
