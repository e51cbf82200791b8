/*
 * Opens the class detail screen for the tapped class row, passing the bean's id under the "KEY_ID"
 * extra.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.ClassDetailParserBean;

class ClassItemClickListener implements View.OnClickListener {

    private final ClassDetailParserBean.ClassInfoParserBean bean;
    final DownloadItemAdapter adapter;

    ClassItemClickListener(DownloadItemAdapter adapter, ClassDetailParserBean.ClassInfoParserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the adapter's context but started from the adapter's activity.
        adapter.activity.startActivity(new Intent(adapter.context, ClassDetailActivity.class).putExtra("KEY_ID", bean.getId()));
    }
}
