/*
 * Stores the path of a finished recording as the tag of the voice pop-up image, without changing
 * what the view shows.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.callback.RecordCallback;

class TagCallback implements RecordCallback {
	final VideoPlayActivity activity;

	TagCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String path) {
		activity.popVoiceImage.setTag(path);
	}
}
