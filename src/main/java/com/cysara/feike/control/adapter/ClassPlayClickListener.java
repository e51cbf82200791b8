/*
 * Click handler that starts VideoPlayActivity for the class item fixed at construction, copying
 * its title, id, both video URLs, download flag and file size into extras.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.view.activity.VideoPlayActivity;

/**
 * Click on the head image of a class row when playing is enabled: plays the class video with the
 * same extras ClassDetailActivity passes.
 */
class ClassPlayClickListener implements View.OnClickListener {

	final ClassItemView adapter;

	private final ClassDetailParserBean.ClassInfoParserBean item;

	ClassPlayClickListener(ClassItemView adapter, ClassDetailParserBean.ClassInfoParserBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, VideoPlayActivity.class);
		// Each extra is read back by key on the receiving side, so a key changed here alone loses
		// that value there.
		intent.putExtra("KEY_TITLE", item.getTitle());
		intent.putExtra("KEY_FROM", 0);
		intent.putExtra("KEY_ID", item.getId());
		intent.putExtra("KEY_URL_ENCRYPTED_DOWNLOA", item.getEncryptedDownloadUrl());
		intent.putExtra("KEY_URL_ONLINE_PLAY", item.getOnlinePlayUrl());
		intent.putExtra("KEY_ALLOW_DOWNLOAD", item.isAllowDownload());
		intent.putExtra("KEY_FILE_SIZE", item.getFileSize());
		// Started from the ClassItemView's context, as the other row listeners do.
		adapter.context.startActivity(intent);
	}
}
