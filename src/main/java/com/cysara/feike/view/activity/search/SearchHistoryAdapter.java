/*
 * Feeds a list of history strings to an Android list, one text row per entry. setItems keeps the
 * caller's list by reference, so clear() empties that same list and then asks the list view to
 * redraw.
 */
package com.cysara.feike.view.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.winnovo.feiclass.chj.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private List<String> historyItems;
	private LayoutInflater inflater;

	public SearchHistoryAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(List<String> historyItems) {
		this.historyItems = historyItems;
	}

	public void clear() {
		if (historyItems != null) {
			historyItems.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {

		// A missing list counts as empty, so the list view can be attached before setItems is
		// called.
		if (historyItems == null)
			return 0;
		else
			return historyItems.size();
	}

	/**
	 * Needs setItems to have been called and a position within the list; otherwise the lookup
	 * fails.
	 */
	public String getHistoryItem(int position) {
		return historyItems.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getHistoryItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, and the cast below requires the layout's root
			// to be a TextView.
			convertView = inflater.inflate(
					R.layout.activity_search_history_list_item, null);
		}
		((TextView) convertView).setText(historyItems.get(position));
		return convertView;
	}

}
