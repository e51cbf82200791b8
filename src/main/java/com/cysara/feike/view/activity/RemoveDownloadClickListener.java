/*
 * Handles a button of the remove-download dialog. It deletes the task's file through the
 * downloader held by the adapter's context, then reloads the downloaded list so the deleted entry
 * is gone.
 */
package com.cysara.feike.view.activity;

import android.content.DialogInterface;

import com.cysara.feike.control.download.DownloadTask;

class RemoveDownloadClickListener implements DialogInterface.OnClickListener {

    private final DownloadTask task;
    final DownloadLongClickListener parent;

    RemoveDownloadClickListener(DownloadLongClickListener parent,
                                DownloadTask task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.context.downloader.deleteFile(task);
        parent.adapter.context.loadDownloaded();
    }
}
