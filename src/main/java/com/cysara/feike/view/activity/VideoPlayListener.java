package com.cysara.feike.view.activity;

import com.framework.lib.net.callback.StatusListener;

/**
 * Forwards playback errors, with their url, and completion to the activity.
 */
class VideoPlayListener implements StatusListener {
	final VideoPlayActivity activity;

	VideoPlayListener(VideoPlayActivity videoPlayActivity) {
		this.activity = videoPlayActivity;
	}

	@Override
	public void onError(String url) {
		activity.onPlayError(url);
	}

	@Override
	public void onComplete() {
		activity.onPlayComplete();
	}
}
