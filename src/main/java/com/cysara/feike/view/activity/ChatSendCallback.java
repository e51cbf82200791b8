/*
 * Handles the result of sending a chat message and dismisses the progress dialog in both outcomes.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.callback.ChatCallback;

/**
 * 发送消息回调
 *
 */

class ChatSendCallback implements ChatCallback {

	final ChatActivity activity;

	ChatSendCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int messageType, String Body) {
		// On success the body is stored as imagePath before page 1 of the messages is reloaded.
		activity.imagePath = Body;
		activity.loadMessages(true, 1);
		activity.dismissProgressDialog();
	}

	@Override
	public void onFailure(int messageType, String message) {
		// On failure the server message is shown as a toast.
		activity.showToast(message);
		activity.dismissProgressDialog();
	}
}
