/*
 * Loads finished downloads off the UI thread and passes them to the activity's showDownloaded on
 * the UI thread. The DAO is queried once per type, in the order class, read, speech, and each
 * non-empty result becomes one group.
 */
package com.cysara.feike.view.activity;

import android.os.AsyncTask;

import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;

import java.util.ArrayList;
import java.util.List;

class DownloadedListTask extends AsyncTask<String, Integer, ArrayList<List<DownloadTask>>> {

    private MyDownloadActivity activity;
    private DownloadDao downloadManager;

    public DownloadedListTask(MyDownloadActivity activity, DownloadDao downloadManager) {
        this.activity = activity;
        this.downloadManager = downloadManager;
    }

    /**
     * The params given to execute are not read.
     */
    protected ArrayList<List<DownloadTask>> loadGroups(String... params) {
        ArrayList<List<DownloadTask>> list = new ArrayList<List<DownloadTask>>();
        List<DownloadTask> tasks = downloadManager
                .getFinishedTasks("MICRO-CLASS");
        // Null or empty results are skipped, so a group's position is not tied to a type. With no
        // read tasks, the list holds the class group and then the speech group.
        if (tasks != null && tasks.size() > 0) {
            list.add(tasks);
        }
        tasks = downloadManager.getFinishedTasks("MICRO-READ");
        if (tasks != null && tasks.size() > 0) {
            list.add(tasks);
        }
        tasks = downloadManager.getFinishedTasks("MICRO-SPEECH");
        if (tasks != null && tasks.size() > 0) {
            list.add(tasks);
        }
        return list;
    }

    protected void showGroups(ArrayList<List<DownloadTask>> result) {
        activity.showDownloaded(result);
    }

    @Override
    protected ArrayList<List<DownloadTask>> doInBackground(String... params) {
        return loadGroups(params);
    }

    @Override
    protected void onPostExecute(ArrayList<List<DownloadTask>> result) {
        showGroups(result);
    }
}
