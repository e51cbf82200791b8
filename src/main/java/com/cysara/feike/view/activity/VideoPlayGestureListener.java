/*
 * Turns touch gestures on the video screen into playback controls. onDown records the starting
 * volume and seek-bar progress. The first onScroll then locks the gesture to seeking or volume by
 * whichever axis moved further. Later scrolls compute values from the start points, not from
 * per-event deltas. A single tap toggles the volume bar or controls, and a double tap toggles play
 * and pause.
 */
package com.cysara.feike.view.activity;

import android.media.AudioManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ui.helper.ViewUtils;

class VideoPlayGestureListener extends GestureDetector.SimpleOnGestureListener {

	final VideoPlayActivity activity;

	VideoPlayGestureListener(VideoPlayActivity videoPlayActivity) {
		this.activity = videoPlayActivity;
	}

	// 0: not decided yet, 1: horizontal seek, 2: vertical volume
	private int scrollMode = 0;
	/**
	 * Filled from the audio manager on the first volume scroll and reused after that.
	 */
	private int maxVolume = -1;
	private int startVolume;
	private int startProgress;

	@Override
	public boolean onDown(MotionEvent e) {
		// Resetting the mode here lets each new touch choose its own mode.
		scrollMode = 0;
		startVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		startProgress = activity.progressSeekBar.getProgress();
		return super.onDown(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		int screenHeight = ViewUtils.getScreenHeight(activity);
		int screenWidth = ViewUtils.getScreenWidth(activity);
		// Example: a drag 50 px right and 20 px down picks seeking, while a tie picks volume.
		if (scrollMode == 0) {
			if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY()
					- e1.getY())) {
				scrollMode = 1;
			} else {
				scrollMode = 2;
			}
		}
		if (scrollMode == 1) {
			activity.showControls();
			activity.scheduleHideControls();
			float distance = e2.getX() - e1.getX();
			// A drag as long as the screen height moves 240 units. For example, start 100 with a
			// drag of half that height gives 220. Only the maximum is clamped.
			float fltProgress = startProgress + distance / screenHeight * 240;
			int maxProgress = activity.progressSeekBar.getMax();
			if (fltProgress > maxProgress) {
				fltProgress = maxProgress;
			}
			int progress = (int) fltProgress;
			activity.progressSeekBar.setProgress(progress);
			int duration = activity.durationForProgress(progress);
			activity.videoView.seekTo(duration);
		} else {
			activity.voiceControlLayout.setVisibility(View.VISIBLE);
			activity.scheduleHideVoiceBar();
			if (maxVolume < 0) {
				maxVolume = activity.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			}
			float distance = e1.getY() - e2.getY();
			// Upward drags raise volume, and a full screen-width drag adds maxVolume. For example,
			// start 5, max 15 and a third of the width gives 10.
			float fltVolume = startVolume + distance / screenWidth * maxVolume;
			int volume = (int) fltVolume;
			activity.voiceSeekBar.setProgress(volume);
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					volume, 0);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d(activity.logTag, "onSingleTapConfirmed");
		// An open volume bar closes first. Otherwise hidden controls are shown with a scheduled
		// hide, and visible controls are hidden with the pending hide cancelled.
		if (activity.voiceControlLayout.getVisibility() == View.VISIBLE) {
			activity.voiceControlLayout.setVisibility(View.GONE);
		} else if (activity.topLayout.getVisibility() != View.VISIBLE) {
			activity.showControls();
			activity.scheduleHideControls();
		} else {
			activity.cancelHideControls();
			activity.hideControls();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		activity.togglePlayPause();
		return true;
	}
}
