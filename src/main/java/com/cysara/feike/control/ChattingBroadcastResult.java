/*
 * Holds the details of one chat message captured when the broadcast was sent and acts on the
 * broadcast's final result. Unless an earlier receiver set RESULT_OK, it builds an intent to
 * ChattingActivity carrying the group id and name and asks JpushReceiver to post a notification
 * keyed by the group id.
 */
package com.cysara.feike.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cysara.feike.view.activity.group.ChattingActivity;

/**
 * Last receiver of the ordered chat broadcast. An open chat of that group marks the broadcast
 * handled (RESULT_OK); otherwise the message is shown as a notification that opens the chat.
 */
class ChattingBroadcastResult extends BroadcastReceiver {

	final JpushReceiver receiver;

	private final Context appContext;

	private final String groupId;

	private final String groupName;

	private final String title;

	private final String message;

	ChattingBroadcastResult(JpushReceiver receiver, Context appContext, String groupId, String groupName,
			String title, String message) {
		this.receiver = receiver;
		this.appContext = appContext;
		this.groupId = groupId;
		this.groupName = groupName;
		this.title = title;
		this.message = message;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any result other than RESULT_OK leads to a notification; only an earlier receiver
		// setting RESULT_OK stops it.
		if (getResultCode() != Activity.RESULT_OK) {
			Intent chatIntent = new Intent(appContext, ChattingActivity.class);
			chatIntent.putExtra("groupId", groupId);
			chatIntent.putExtra("groupName", groupName);
			// One notification per group: a newer message replaces the older one.
			receiver.showNotification(appContext, groupId, title, message, chatIntent, ChattingActivity.class);
		}
	}
}
