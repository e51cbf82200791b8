/*
 * Loads the next page of older chat messages when the list asks for more.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 聊天记录加载回调
 *
 */

class LoadMoreListener implements com.cysara.feike.control.callback.LoadMoreListener {

	final ChatActivity activity;

	LoadMoreListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollIdle() {

	}

	@Override
	public void onLoadMore() {
		// Loads only while the head layout is visible and its tag is 0; setting the tag to 1 stops
		// repeat events from asking again until it is reset.
		if (activity.headLayout.getVisibility() == View.VISIBLE && (Integer) activity.headLayout.getTag() == 0) {
			activity.headLayout.setTag(1);
			activity.loadMessages(false, activity.pageState + 1);
		}
	}
}
