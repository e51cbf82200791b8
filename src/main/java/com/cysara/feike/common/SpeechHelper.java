/*
 * Speaks a whole text through one SpeechSynthesizer that is created with this object as its
 * start-up listener. speak and startSpeaking reset the stored text, offset and progress, then
 * speakFromOffset hands the synthesizer the text from offset onward; seekTo stops it, moves offset
 * and calls speakFromOffset again. progress changes only in speak, seekTo and computePercent, so
 * the synthesizer's progress callbacks have to be passed to computePercent for getProgress to move
 * during speech.
 */
package com.cysara.feike.common;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.ui.helper.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads text aloud with the speech synthesizer. It keeps the whole text and where the current
 * utterance starts in it, so progress is reported over the whole text and a seek starts speaking
 * again from that point.
 */
public class SpeechHelper implements InitListener {

	private static final String TAG = SpeechHelper.class.getName();

	private SpeechSynthesizer synthesizer;

	/**
	 * Handed to every startSpeaking call; a later change only takes effect from the next speak or
	 * seek.
	 */
	private SynthesizerListener listener;

	/**
	 * Never null: speak turns null into an empty string, which computePercent and seekTo treat as
	 * having no text.
	 */
	private String text = "";

	/** Index in text where the current utterance starts. */
	private int offset = 0;

	/**
	 * Reset to 0 by speak, set to the requested percent by seekTo and recomputed by
	 * computePercent.
	 */
	private float progress = 0;

	/**
	 * Tracked here rather than asked of the synthesizer; speakFromOffset clears it because a new
	 * utterance starts unpaused.
	 */
	private boolean paused = false;

	public SpeechHelper(Context context) {
		synthesizer = SpeechSynthesizer.createSynthesizer(context, this);
	}

	@Override
	public void onInit(int code) {
		// 0 means the engine is ready.
		if (code != 0) {
			Logger.debug(TAG, "synthesizer init failed, code " + code);
		}
	}

	public void setListener(SynthesizerListener listener) {
		this.listener = listener;
	}

	public void setVoiceName(String voiceName) {
		synthesizer.setParameter("voice_name", voiceName);
	}

	/**
	 * Reads the text file (GBK, as the readings are stored) aloud from its start.
	 */
	public void startSpeaking(String filePath) {
		// A null path or an unreadable file yields an empty string, so speaking still starts, with
		// nothing to say.
		speak(readText(filePath));
	}

	/**
	 * Reads the given text aloud from its start.
	 */
	public void speak(String sentence) {
		text = sentence == null ? "" : sentence;
		offset = 0;
		progress = 0;
		speakFromOffset();
	}

	public boolean isSpeaking() {
		// Asks the synthesizer itself, so it can differ from the paused flag kept here.
		return synthesizer.isSpeaking();
	}

	public boolean isPaused() {
		return paused;
	}

	public void pauseSpeaking() {
		paused = true;
		synthesizer.pauseSpeaking();
	}

	public void resumeSpeaking() {
		paused = false;
		synthesizer.resumeSpeaking();
	}

	/**
	 * Percent of the whole text read so far.
	 */
	public float getProgress() {
		return progress;
	}

	/**
	 * Turns the synthesizer's progress (percent of the utterance, and the utterance's begin and end
	 * characters) into the percent of the whole text, which becomes the current progress.
	 */
	public float computePercent(int percent, int beginPos, int endPos) {
		// With no stored text the utterance percent is used as is.
		if (text.length() == 0) {
			progress = percent;
		} else {
			// Positions from the synthesizer are within the spoken part, so offset is added back:
			// offset 200 in a 1000-character text with endPos 300 gives (200 + 300) * 100 / 1000 =
			// 50; min keeps the result at most 100.
			progress = Math.min(100f, (offset + endPos) * 100f / text.length());
		}
		return progress;
	}

	/**
	 * Speaks again from the given percent of the whole text.
	 */
	public void seekTo(int percent) {
		// Empty text has nothing to seek into, so the synthesizer is left as it is.
		if (text.length() == 0) {
			return;
		}
		// The current utterance is stopped first so the restart begins from the new point.
		synthesizer.stopSpeaking();
		// The percent maps to a character index, clamped so at least one character remains: 50 on
		// 1000 characters gives 500, 100 gives 1000 clamped to 999, a negative percent gives 0;
		// the multiply runs before the divide, so 1000 * 50 = 50000, then / 100.
		offset = Math.max(0, Math.min(text.length() - 1, text.length() * percent / 100));
		// Progress jumps to the requested percent at once, before the synthesizer reports
		// anything.
		progress = percent;
		speakFromOffset();
	}

	public void destroy() {
		synthesizer.stopSpeaking();
		synthesizer.destroy();
	}

	private void speakFromOffset() {
		paused = false;
		// Only the text from offset on is spoken, which is why computePercent adds offset to the
		// positions the synthesizer reports.
		int code = synthesizer.startSpeaking(text.substring(offset), listener);
		// A nonzero code is only logged; offset and progress keep their new values.
		if (code != 0) {
			Logger.debug(TAG, "startSpeaking failed, code " + code);
		}
	}

	private static String readText(String filePath) {
		if (filePath == null) {
			return "";
		}
		File file = new File(filePath);
		// The array is sized from the file length; a missing file has length 0, and opening it
		// then throws, which ends in an empty string.
		byte[] buffer = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			// read may return fewer bytes than asked, so it loops until the buffer is full or the
			// stream ends early; only the bytes actually read are decoded.
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			// UnsupportedEncodingException is an IOException, so a missing GBK charset also ends
			// in an empty string.
			return new String(buffer, 0, read, "GBK");
		} catch (IOException e) {
			Logger.error(TAG, e);
			return "";
		} finally {
			// Closed in finally so the stream is released whether reading succeeded or failed; a
			// close error is only logged.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(TAG, e);
				}
			}
		}
	}
}
