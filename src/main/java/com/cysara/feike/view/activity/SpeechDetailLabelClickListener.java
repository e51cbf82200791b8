/*
 * Starts a search using a tapped label's text as keywords, so it only fits views that are
 * TextViews.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.view.activity.search.SearchActivity;

/**
 * 微教学详情 - 标签点击：以标签文字为关键字搜索
 */
class SpeechDetailLabelClickListener implements View.OnClickListener {

	final SpeechDetailActivity activity;

	SpeechDetailLabelClickListener(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keywords = ((TextView) v).getText().toString();
		// The extra key is the lowercase keywords, unlike the KEY_ prefixed keys elsewhere.
		activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("keywords", keywords));
	}
}
