/*
 * Opens the speech detail screen for one speech when its row is tapped. It passes the speech id
 * under KEY_ID and starts the activity from the renderer's context.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.cysara.feike.view.activity.SpeechDetailActivity;

class SpeechItemClickListener implements View.OnClickListener {
	private final SpeechItemtParserBean bean;
	final SpeechItemRenderer adapter;

	SpeechItemClickListener(SpeechItemRenderer adapter, SpeechItemtParserBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, SpeechDetailActivity.class);
		intent.putExtra("KEY_ID", bean.getId());
		adapter.context.startActivity(intent);
	}
}
