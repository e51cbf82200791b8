/*
 * Reply handler for fetching one chat message by id. A null result or null content is dropped
 * silently, with no toast.
 */
package com.cysara.feike.view.activity.group;

import android.widget.ListView;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.group.ChattingItemParserBean;
import com.ui.helper.Logger;

/**
 * Adds the pushed message to the end of the chat and scrolls to it.
 */
class MessageByIdCallback implements ResponseCallback<ChattingItemParserBean> {
	final ChattingActivity activity;

	MessageByIdCallback(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChattingItemParserBean result, String rawJson, boolean fromCache) {
		try {
			if (result != null && result.getContent() != null) {
				// After the add, the list selects the last index, which is count minus one, so a
				// chat of 10 items scrolls to position 9.
				activity.chattingAdapter.addItem(result.getContent());
				((ListView) activity.listView.getRefreshableView()).setSelection(activity.chattingAdapter.getCount() - 1);
			}
		} catch (Exception e) {
			Logger.error(ChattingActivity.TAG, e.getMessage(), e);
		}
	}
}
