/*
 * Opens the class detail screen for a tapped speech row, passing the speech item's id under
 * "KEY_ID".
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.SpeechListParserBean;

class SpeechItemClickListener implements View.OnClickListener {

    private final SpeechListParserBean.SpeechItemtParserBean bean;
    final DownloadItemAdapter adapter;

    SpeechItemClickListener(DownloadItemAdapter adapter, SpeechListParserBean.SpeechItemtParserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // The intent uses the adapter's context and is started from the adapter's activity.
        adapter.activity.startActivity(new Intent(adapter.context, ClassDetailActivity.class).putExtra("KEY_ID", bean.getId()));
    }
}
