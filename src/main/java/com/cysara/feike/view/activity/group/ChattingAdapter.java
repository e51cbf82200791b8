/*
 * Paged list adapter of chat items that also reports the time of its first item, treating item 0
 * as the newest.
 */
package com.cysara.feike.view.activity.group;

import android.content.Context;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.group.ChattingItem;

class ChattingAdapter extends PagedListAdapter<ChattingItem> {

	public ChattingAdapter(Context context, ItemViewFactory<ChattingItem> factory) {
		super(context, factory);
	}

	/**
	 * Returns the time of item 0, or 0 when the adapter holds no items.
	 */
	public long getLatestTime() {
		return this.getCount() > 0 ? getItem(0).getTime() : 0L;
	}
}
