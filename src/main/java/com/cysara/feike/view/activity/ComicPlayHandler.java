/*
 * Handler on the play screen that runs the learn-record upload when asked.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 看课记录上传处理
 */
class ComicPlayHandler extends Handler {
	
	final ComicPlayActivity activity;

	ComicPlayHandler(ComicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message code 12 starts the upload; all other codes are ignored.
		case 12:
			activity.uploadLearnRecord();
			break;
		default:
			break;
		}
	}
}
