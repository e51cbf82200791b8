package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 私信 - 定时刷新：消息 0 重新加载第一页
 */
class RefreshHandler extends Handler {

	final ChatActivity activity;

	RefreshHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.loadMessages(true, 1);
		}
	}
}
