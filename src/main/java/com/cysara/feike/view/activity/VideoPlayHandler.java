/*
 * Runs VideoPlayActivity UI actions on the handler's thread by message code. Code 0 updates
 * progress, 1 and 10 hide controls, 2 shows them, 3 checks for a stall, 4 hides loading, 11 hides
 * the volume bar and 12 records the learn action. Other codes are ignored.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoPlayHandler extends Handler {

	final VideoPlayActivity activity;

	VideoPlayHandler(VideoPlayActivity videoPlayActivity) {
		this.activity = videoPlayActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.updateProgress();
			break;
		case 1:
			activity.hideControls();
			break;
		case 2:
			activity.showControls();
			break;
		case 3:
			activity.checkPlaybackStall();
			break;
		case 4:
			activity.hideLoading();
			break;
		case 10:
			activity.hideControls();
			break;
		case 11:
			activity.voiceControlLayout.setVisibility(View.GONE);
			break;
		case 12:
			activity.recordLearnAction();
			break;
		}
	}

}
