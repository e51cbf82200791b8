/*
 * Starts the video player for one speech when its cover is tapped. It passes the title, id, file
 * size, encrypted download URL and online play URL from the bean, plus the fixed value 3 under
 * KEY_FROM.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.cysara.feike.view.activity.VideoPlayActivity;

class SpeechPlayClickListener implements View.OnClickListener {
	private final SpeechItemtParserBean bean;
	final SpeechItemRenderer adapter;

	SpeechPlayClickListener(SpeechItemRenderer adapter, SpeechItemtParserBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, VideoPlayActivity.class);
		intent.putExtra("KEY_TITLE", bean.getTitle());
		intent.putExtra("KEY_FROM", 3);
		intent.putExtra("KEY_ID", bean.getId());
		intent.putExtra("KEY_FILE_SIZE", bean.getFileSize());
		// The extra keys are plain strings and must match, character for character, the keys the
		// player activity reads.
		intent.putExtra("KEY_URL_ENCRYPTED_DOWNLOA", bean.getEncryptedDownloadUrl());
		intent.putExtra("KEY_URL_ONLINE_PLAY", bean.getOnlinePlayUrl());
		adapter.context.startActivity(intent);
	}
}
