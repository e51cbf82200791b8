/*
 * Main-thread handler for the chat screen's picture upload. Both outcomes close the progress
 * dialog, and only a failure shows text.
 */
package com.cysara.feike.view.activity.group;

import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;

/**
 * Result of ChattingPictureUploadThread: what 20 means the picture message was sent, 21 that it
 * failed, with the text under "KEY_MESSAGE".
 */
class ChattingHandler extends Handler {
	final ChattingActivity activity;

	ChattingHandler(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			activity.dismissProgressDialog();
			break;
		case 21:
			activity.dismissProgressDialog();
			String message = msg.getData().getString("KEY_MESSAGE");
			// An empty or missing KEY_MESSAGE falls back to a generic send-failed text.
			activity.showToast(AppUtils.isEmptyText(message) ? "发送失败！" : message);
			break;
		default:
			break;
		}
	}
}
