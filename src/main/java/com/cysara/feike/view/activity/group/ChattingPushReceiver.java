/*
 * Broadcast receiver that parses the intent's "extras" JSON into a push. It asks the chat activity
 * to load the referenced message, skipping pushes whose sender is the signed-in user.
 */
package com.cysara.feike.view.activity.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.group.ChattingPush;
import com.ui.helper.Logger;

class ChattingPushReceiver extends BroadcastReceiver {
	final ChattingActivity activity;

	ChattingPushReceiver(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String extras = intent.getStringExtra("extras");
		Logger.debug(ChattingPushReceiver.class.getName(), "onReceive extras = " + extras);
		// Marks the broadcast result OK, which matters when the broadcast is ordered.
		setResultCode(Activity.RESULT_OK);

		Gson gson = new Gson();
		ChattingPush push = gson.fromJson(extras,
				ChattingPush.class);
		
		// Sender and current user are compared as id strings; a match means the push is ignored.
		if(!AppUtils.getUserId(context).equals(push.getFromUserId())){
			activity.loadMessage(push.getMessageId());
		}
	}
}
