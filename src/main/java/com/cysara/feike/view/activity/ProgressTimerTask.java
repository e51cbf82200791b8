/*
 * Timer task that runs only while the video is playing. It posts codes 0 and 3 to the activity's
 * UI handler, which VideoPlayHandler maps to updating progress and checking for a stall.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final VideoPlayActivity activity;

	ProgressTimerTask(VideoPlayActivity videoPlayActivity) {
		this.activity = videoPlayActivity;
	}

	@Override
	public void run() {
		try {
			if (activity.videoView != null && activity.videoView.isPlaying()) {
				activity.uiHandler.sendEmptyMessage(0);
				activity.uiHandler
						.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
