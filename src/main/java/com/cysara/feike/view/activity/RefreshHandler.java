/*
 * Handles chat refresh and picture-send messages on the handler's looper. It drives the chat
 * screen's progress dialog, its reloads and its toasts.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;

/**
 * 私信 - 定时刷新：消息 0 重新加载第一页；图片发送线程的 20（已发送，重新加载）与 21（失败，提示 KEY_MESSAGE）关闭进度框
 */
class RefreshHandler extends Handler {

	final ChatActivity activity;

	RefreshHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			activity.dismissProgressDialog();
			// falls through: a sent picture reloads the list
		case 0:
			activity.loadMessages(true, 1);
			break;
		// A failed send shows the KEY_MESSAGE string from the message data, or a fixed failure
		// text when that string is empty.
		case 21:
			activity.dismissProgressDialog();
			String message = msg.getData().getString("KEY_MESSAGE");
			activity.showToast(AppUtils.isEmptyText(message) ? "发送失败！" : message);
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}
}
