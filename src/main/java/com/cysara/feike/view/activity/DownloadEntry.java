/*
 * Wraps one unfinished download task for the downloading list and pairs it with a progress
 * percentage and a flag. isDownloading and isSelected read the same field, so setTask and
 * setSelected overwrite each other's value. Title, path, type, key and image URL all come from the
 * wrapped task.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.SpeechListParserBean;

class DownloadEntry {

    private DownloadTask task;
    private double percent;
    private boolean selected;

    DownloadEntry(DownloadTask task, double percent) {
        this.task = task;
        this.percent = percent;
    }

    public DownloadTask getTask() {
        return task;
    }

    public String getKey() {
        return task.getId();
    }

    /**
     * Takes the running task the download manager holds for this key; none means not downloading.
     */
    public void setTask(DownloadTask running) {
        if (running != null) {
            this.task = running;
        }
        // A null argument keeps the old task but clears the flag. A non-null argument replaces the
        // task and sets the flag.
        this.selected = running != null;
    }

    public boolean isDownloading() {
        return selected;
    }

    public String getImageUrl() {
        String imgUrl = "";
        // Only these two types carry bean data with an image. Any other type, such as
        // "MICRO-READ", yields the empty string.
        if (getType().equals("MICRO-CLASS")) {
            ClassDetailParserBean.ClassInfoParserBean bean = (ClassDetailParserBean.ClassInfoParserBean) task.getData();
            imgUrl = bean.getImageUrl();
        } else if (getType().equals("MICRO-SPEECH")) {
            SpeechListParserBean.SpeechItemtParserBean bean = (SpeechListParserBean.SpeechItemtParserBean) task.getData();
            imgUrl = bean.getPreviewImageSmall();
        }
        return imgUrl;
    }


    public String getTitle() {
        return task.getTitle();
    }

    public String getProgressText() {
        long max = task.getFileSize();
        // The percent is cut to a whole number before multiplying: 42.7 percent of a 1000-byte
        // file gives 42 * 1000 / 100 = 420.
        long cur = (long) percent * max / 100L;
        return formatSize(cur) + "/" + formatSize(max);
    }


    /**
     * Below 1024 whole kilobytes the size is shown with no decimals, and above that in megabytes
     * with two decimals. For example, 500 gives "500B", 5000 gives "4KB", and 3000000 gives 2929
     * KB and then "2.86M".
     */
    public String formatSize(long v) {
        long k = v / 1024;
        if (k == 0) {
            return v + "B";
        } else if (k < 1024) {
            return k + "KB";
        } else {
            double d = k / 1024.0;
            return String.format("%.2fM", d);
        }
    }


    public String getFilePath() {
        return task.getFilePath();
    }

    public String getType() {
        return task.getType();
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getPercent() {
        return percent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
