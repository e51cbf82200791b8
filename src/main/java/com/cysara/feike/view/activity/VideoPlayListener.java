/*
 * Forwards load-state events to VideoPlayActivity: a failure passes the url to onPlayError, and a
 * finished load calls onPlayComplete.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.LoadStateCallback;

class VideoPlayListener implements LoadStateCallback {
	final VideoPlayActivity activity;

	VideoPlayListener(VideoPlayActivity videoPlayActivity) {
		this.activity = videoPlayActivity;
	}

	@Override
	public void onLoadFailed(String url) {
		activity.onPlayError(url);
	}

	@Override
	public void onLoadFinished() {
		activity.onPlayComplete();
	}
}
