/*
 * start launches a thread that keeps copying AudioRecord reads into the file while the recording
 * flag is set. stop clears the flag and joins that thread, so the file is closed before the
 * callback is posted. The callback also receives the buffer size used, which is the platform
 * minimum for this format. Each start truncates the file, so a recorder can be reused.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ui.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw PCM (16 kHz, 16 bit, mono) into the given file. After stop the
 * callback gets the file and its format on the main thread.
 */
public class AudioRecorder {

	private static final String TAG = AudioRecorder.class.getName();

	private static final int SAMPLE_RATE = 16000;

	private static final int SAMPLE_BITS = 16;

	private final Context context;

	private final File pcmFile;

	private final int bufferSize;

	private RecordCallback callback;

	/**
	 * Volatile because it is written on the caller's thread and read by the recording loop on
	 * another; without it the loop might not see stop.
	 */
	private volatile boolean recording = false;

	private Thread recordThread;

	public AudioRecorder(Context context, File pcmFile) {
		this.context = context;
		this.pcmFile = pcmFile;
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns a negative error code for an unsupported format, and 2048 bytes
		// is used then.
		this.bufferSize = minSize > 0 ? minSize : 2048;
	}

	public void setRecordCallback(RecordCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts recording over whatever the file held; a second start while recording does nothing.
	 */
	public void start() {
		if (recording) {
			return;
		}
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		});
		recordThread.start();
	}

	/**
	 * Stops recording; once the file is complete the callback is told.
	 */
	public void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			Logger.error(TAG, e);
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onAudioRecorded(pcmFile, SAMPLE_BITS, SAMPLE_RATE, bufferSize);
				}
			});
		}
	}

	private void record() {
		AudioRecord audioRecord = null;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(pcmFile);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
			byte[] buffer = new byte[bufferSize];
			while (recording) {
				int read = audioRecord.read(buffer, 0, buffer.length);
				if (read > 0) {
					out.write(buffer, 0, read);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
			// Reset here on failure, so a later stop returns at once and no callback is posted.
			recording = false;
		} finally {
			if (audioRecord != null) {
				try {
					// stop can throw IllegalStateException when recording never started; catching
					// it makes sure release still runs.
					audioRecord.stop();
				} catch (IllegalStateException e) {
					Logger.error(TAG, e);
				}
				audioRecord.release();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error(TAG, e);
				}
			}
		}
	}
}
