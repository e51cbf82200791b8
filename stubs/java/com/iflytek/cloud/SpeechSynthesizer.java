/*
 * Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud), cloud text-to-speech. The cloud
 * cannot be reached here: a started utterance ends, on the main thread, with onCompleted(no network),
 * as the SDK reports offline. Only a caller's own call to setNextSpeakSucceeds() makes the next
 * utterance play through: it begins, reports all its text spoken and completes with no error.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {

	private static boolean nextSpeakSucceeds;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> parameters = new HashMap<String, String>();
	private SynthesizerListener listener;
	private boolean speaking;
	private boolean paused;

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
		final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (initListener != null) {
			synthesizer.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	/** Makes the next utterance of any synthesizer play through. Not called by the app. */
	public static synchronized void setNextSpeakSucceeds() {
		nextSpeakSucceeds = true;
	}

	private static synchronized boolean takeNextSpeakSucceeds() {
		boolean succeeds = nextSpeakSucceeds;
		nextSpeakSucceeds = false;
		return succeeds;
	}

	/**
	 * The parameters are stored but never read, so a voice, speed or volume set here changes
	 * nothing, whereas MSC applies them to what it speaks.
	 */
	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startSpeaking(final String text, final SynthesizerListener listener) {
		handler.removeCallbacksAndMessages(null);
		this.listener = listener;
		speaking = true;
		paused = false;
		final boolean succeeds = takeNextSpeakSucceeds();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (SpeechSynthesizer.this.listener != listener) {
					return;
				}
				speaking = false;
				if (listener == null) {
					return;
				}
				if (succeeds) {
					listener.onSpeakBegin();
					listener.onSpeakProgress(100, 0, text.length());
					listener.onCompleted(null);
				} else {
					listener.onCompleted(new SpeechError(SpeechError.ERROR_NO_NETWORK));
				}
			}
		});
		return 0;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	/**
	 * Here a paused utterance still completes when its posted callback runs; in MSC, playback
	 * halts until resumeSpeaking.
	 */
	public void pauseSpeaking() {
		if (speaking && !paused) {
			paused = true;
			if (listener != null) {
				listener.onSpeakPaused();
			}
		}
	}

	public void resumeSpeaking() {
		if (speaking && paused) {
			paused = false;
			if (listener != null) {
				listener.onSpeakResumed();
			}
		}
	}

	public void stopSpeaking() {
		handler.removeCallbacksAndMessages(null);
		speaking = false;
		paused = false;
		listener = null;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}
}
