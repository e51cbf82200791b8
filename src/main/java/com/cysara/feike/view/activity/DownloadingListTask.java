/*
 * Builds the list of unfinished downloads off the UI thread and delivers it to the activity's
 * showDownloading on the UI thread. Tasks are gathered per type in the order class, speech, read.
 * Each one is wrapped in a DownloadEntry with its current progress and the flag unset.
 */
package com.cysara.feike.view.activity;

import android.os.AsyncTask;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;

import java.util.ArrayList;
import java.util.List;

class DownloadingListTask extends AsyncTask<String, Integer, ArrayList<DownloadEntry>> {

    private MyDownloadActivity activity;
    private DownloadDao downloadManager;

    public DownloadingListTask(MyDownloadActivity activity, DownloadDao downloadManager) {
        this.activity = activity;
        this.downloadManager = downloadManager;
    }

    protected ArrayList<DownloadEntry> loadItems(String... params) {
        ArrayList<DownloadEntry> data = new ArrayList<DownloadEntry>();
        addItemsOfType(data, "MICRO-CLASS");
        addItemsOfType(data, "MICRO-SPEECH");
        addItemsOfType(data, "MICRO-READ");
        return data;
    }

    protected void showItems(ArrayList<DownloadEntry> result) {
        activity.showDownloading(result);
    }

    @Override
    protected ArrayList<DownloadEntry> doInBackground(String... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList<DownloadEntry> result) {
        showItems(result);
    }

    private void addItemsOfType(ArrayList<DownloadEntry> data, String type) {
        // A null or empty result for a type adds nothing, so the returned list is empty, not null,
        // when nothing is pending.
        List<DownloadTask> tasks = downloadManager.getUnfinishedTasks(type);
        if (tasks != null && tasks.size() > 0) {
            for (DownloadTask task : tasks) {
                // Progress is looked up by the task's URL and its file size narrowed to int.
                int percent = AppUtils.getDownloadProgress(activity,
                        task.getUrl(), (int) task.getFileSize());
                DownloadEntry entry = new DownloadEntry(task, percent);
                data.add(entry);
            }
        }
    }
}
