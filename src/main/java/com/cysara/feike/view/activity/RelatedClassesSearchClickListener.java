/*
 * Starts SearchActivity with the clicked view's own text as the "keywords" extra, so a keyword
 * label opens a search for that word.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.view.activity.search.SearchActivity;

/**
 * 跳转到搜索页面
 * 
 */
class RelatedClassesSearchClickListener implements View.OnClickListener {
	final RelatedClassesActivity activity;

	RelatedClassesSearchClickListener(RelatedClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 获得关键字
		TextView keywordView = (TextView) v;
		String keywords = keywordView.getText().toString();

		// 跳转到搜索页面
		Intent searchIntent = new Intent(activity, SearchActivity.class);
		searchIntent.putExtra("keywords", keywords);
		activity.startActivity(searchIntent);
	}
}
