/*
 * Lets the volume bar set the music stream volume directly and controls when the volume bar hides.
 */
package com.cysara.feike.view.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayActivity activity;

	VolumeSeekListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.scheduleHideVoiceBar();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Drops queued uiHandler messages with code 11 while the thumb is held; on release,
		// scheduleHideVoiceBar runs again.
		activity.uiHandler.removeMessages(11);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int volume, boolean fromUser) {
		// The bar value is used unchanged as the volume index, so the bar's range must match the
		// stream's volume range; flag 0 shows no system volume UI.
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
}
