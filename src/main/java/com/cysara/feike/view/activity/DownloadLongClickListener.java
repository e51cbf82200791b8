/*
 * On a long press of a download row, shows a dialog titled with that row's task, offering Cancel,
 * which does nothing, and Delete, which is handled by RemoveDownloadClickListener with the same
 * task.
 */
package com.cysara.feike.view.activity;

import android.app.AlertDialog;
import android.view.View;

import com.cysara.feike.control.download.DownloadTask;

class DownloadLongClickListener implements View.OnLongClickListener {
    final DownloadItemAdapter adapter;

    DownloadLongClickListener(DownloadItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // The view must carry its DownloadTask as tag, as DownloadItemAdapter.createItemView sets
        // it.
        final DownloadTask task = (DownloadTask) v.getTag();
        new AlertDialog.Builder(adapter.context)
                .setTitle(task.getTitle())
                .setNegativeButton("取消", new CancelClickListener(this))
                .setPositiveButton("删除", new RemoveDownloadClickListener(this, task))
                .show();

        // Returning true consumes the long press, so no normal click fires after it.
        return true;
    }
}
