/*
 * Streams a raw PCM file to an AudioTrack on a background thread. play first stops and joins any
 * running thread, then starts a new one. The volatile playing flag is shared between the caller
 * and that thread: stop clears it to end the read loop early, and the thread clears it itself when
 * the file runs out or playback fails.
 */
package com.cysara.feike.control.filter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ui.helper.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays a raw PCM recording (16 kHz, 16 bit, mono, as common.AudioRecorder writes it). Each play
 * starts from the beginning; a play while playing restarts.
 */
public class AudioPlayer {

	private static final String TAG = AudioPlayer.class.getName();

	private static final int SAMPLE_RATE = 16000;

	private final File pcmFile;

	private Thread playThread;

	private volatile boolean playing = false;

	public AudioPlayer(File pcmFile) {
		this.pcmFile = pcmFile;
	}

	public void play() {
		// The old thread is joined first, so only one playback thread ever runs.
		stop();
		playing = true;
		playThread = new Thread(new Runnable() {
			@Override
			public void run() {
				playFile();
			}
		});
		playThread.start();
	}

	public void stop() {
		playing = false;
		if (playThread != null) {
			try {
				// join blocks the caller until the thread has left its loop and released its
				// AudioTrack.
				playThread.join();
			} catch (InterruptedException e) {
				Logger.error(TAG, e);
			}
			playThread = null;
		}
	}

	private void playFile() {
		int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns a negative error code for an unsupported format; 2048 bytes is
		// used in that case.
		if (bufferSize <= 0) {
			bufferSize = 2048;
		}
		AudioTrack track = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(pcmFile);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			track.play();
			byte[] buffer = new byte[bufferSize];
			int read;
			// read returns -1 at the end of the file, which ends the loop; a write in stream mode
			// waits until the track has taken the data, which paces the loop.
			while (playing && (read = in.read(buffer)) > 0) {
				track.write(buffer, 0, read);
			}
			track.stop();
		} catch (Exception e) {
			Logger.error(TAG, e);
		} finally {
			// Cleared here as well, so the flag reads false after the file ends on its own.
			playing = false;
			if (track != null) {
				track.release();
			}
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
