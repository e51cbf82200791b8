/*
 * Replays a tapped search-history row: its keyword is written into SearchActivity's input and
 * performSearch runs on the activity's shared fields.
 */
package com.cysara.feike.view.activity.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped history keyword goes into the input and is searched again, in every category.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	HistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String keyword = activity.historyAdapter.getHistoryItem(position);
		activity.keywordInput.setText(keyword);
		// The caret goes to the end of the restored keyword, so further typing appends to it.
		activity.keywordInput.setSelection(activity.keywordInput.length());
		activity.submitted = true;
		// The flags are reset before performSearch, which reads them.
		activity.searchFlags = 0;
		activity.performSearch();
	}
}
