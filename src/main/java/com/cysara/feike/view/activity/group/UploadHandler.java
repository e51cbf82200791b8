/*
 * Main-thread handler for the group picture upload. Both outcomes close the progress dialog, and
 * only success reloads, so a failed upload leaves the shown pictures as they were.
 */
package com.cysara.feike.view.activity.group;

import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;

/**
 * Result of PictureUploadThread: what 20 means the picture was added and the shown pictures are
 * reloaded, 21 that it failed, with the text under "KEY_MESSAGE".
 */
class UploadHandler extends Handler {
	final GroupPicturesTabActivity activity;

	UploadHandler(GroupPicturesTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			activity.dismissProgressDialog();
			activity.showToast("上传成功！");
			activity.refresh();
			break;
		case 21:
			activity.dismissProgressDialog();
			String message = msg.getData().getString("KEY_MESSAGE");
			// An empty or missing KEY_MESSAGE falls back to a generic failure text.
			activity.showToast(AppUtils.isEmptyText(message) ? "发送失败！" : message);
			break;
		default:
			break;
		}
	}
}
