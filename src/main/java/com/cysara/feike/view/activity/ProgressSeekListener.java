/*
 * Drives seeking on VideoPlayActivity's progress bar. While the user drags, it converts the bar
 * position into a playback position, shows it as time, pauses playback and keeps the controls
 * visible. On release it seeks to that position and resumes playback.
 */
package com.cysara.feike.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.cysara.feike.common.AppUtils;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayActivity activity;
	/**
	 * Last position computed from the bar, in the units durationForProgress returns; this is the
	 * value seekTo receives on release.
	 */
	private int progress;

	ProgressSeekListener(VideoPlayActivity activity) {
		this.activity = activity;
		this.progress = 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int seekProgress, boolean fromUser) {
		this.progress = activity.durationForProgress(seekProgress);
		Log.d("qazwsx", "CurPosition = " + activity.videoView.getCurrentPosition());
		Log.d("qazwsx", "newposition = " + this.progress);
		if ((activity.currentTimeText != null) && (progress > 0)) {
			// Divided by 1000 into whole seconds before formatting, so 83500 becomes 83; a
			// position of 0 leaves the time text unchanged.
			long second = progress / 1000;
			String time = AppUtils.formatMinutesSeconds(second);
			activity.currentTimeText.setText(time);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.voiceControlLayout.setVisibility(View.GONE);
		activity.cancelHideControls();
		// isSeeking is set while the thumb is held and cleared on release.
		activity.isSeeking = true;
		if (activity.videoView.isPlaying()) {
			activity.pausePlayback();
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.scheduleHideControls();
		activity.isSeeking = false;
		// Seeks only on release, to the position from the last onProgressChanged, then restarts
		// playback if it is not running.
		activity.videoView.seekTo(this.progress);
		Log.d(activity.TAG, "newposition = " + this.progress);
		if (!activity.videoView.isPlaying()) {
			activity.startPlayback(false);
		}

	}
}
