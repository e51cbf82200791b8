/*
 * Opens ReadDetailActivity for one downloaded read item. Each row gets its own listener holding
 * its ReadContentParserBean, so the item is fixed when the row is bound. The adapter supplies both
 * the activity that starts the screen and the context for the Intent.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.ReadContentParserBean;

class DownloadedReadClickListener implements View.OnClickListener {

    final DownloadItemAdapter adapter;
    private final ReadContentParserBean bean;

    DownloadedReadClickListener(DownloadItemAdapter adapter, ReadContentParserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // Opens the read detail screen with the bean's id under "KEY_ID"; the clicked view is
        // ignored.
        adapter.activity.startActivity(new Intent(adapter.context, ReadDetailActivity.class).putExtra("KEY_ID", bean.getId()));
    }
}
