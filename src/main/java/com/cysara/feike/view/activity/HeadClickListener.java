/*
 * Opens the profile of whoever sent the tapped chat message, using the tag's Integer index into
 * activity.chatMessages.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.common.AppUtils;

/**
 * 私信 - 头像点击：打开发送者的个人信息。tag 为消息下标
 */
class HeadClickListener implements View.OnClickListener {

	final ChatActivity activity;

	HeadClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// For example, a message with isIsme() true opens the signed-in account's own user id.
		// Otherwise it opens friendUser's id, because every other message comes from that one
		// friend.
		String userId = activity.chatMessages.get(position).isIsme() ? AppUtils.getAccount(activity).getUserId()
				: activity.friendUser.getId();
		activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID", userId));
	}
}
