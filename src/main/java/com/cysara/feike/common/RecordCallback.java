/*
 * Gives a finished recording's file with the format values needed to read its raw samples back.
 */
package com.cysara.feike.common;

import java.io.File;

/**
 * Told by AudioRecorder when a recording has ended, with the PCM file and its format.
 */
public interface RecordCallback {

	void onAudioRecorded(File audioFile, int sampleBits, int sampleRate, int bufferSize);
}
