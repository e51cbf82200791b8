/*
 * Download screen for the update package. initData reads the VersionParseBean from the launching
 * intent, deletes any fully downloaded copy and starts a DownloadTask keyed by the download URL.
 * The inherited downloader then reports events through the on... callbacks. Each callback ignores
 * any uri other than downloadUrl, so only this task's events update the progress bar and status
 * text. On completion the file goes to the package installer and the screen closes; the cancel
 * button removes the task and closes the screen.
 */
package com.cysara.feike.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.VersionParseBean;
import com.cysara.feike.view.activity.DownloadableActivity;
import com.winnovo.feiclass.chj.R;

import java.io.File;

public class VersionUpdateDownloadingActivity extends DownloadableActivity {

    private TextView statusText;
    private ProgressBar progressBar;
    private String downloadUrl;

    @Override
    protected void initLayout() {
        // 不拦截窗口外的触摸事件，并接收窗口外的触摸通知
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.version_update_downloading);
        progressBar = (ProgressBar) findViewById(R.id.version_update_downloading_progress);
        statusText = (TextView) findViewById(R.id.version_update_downloading_text);

        findViewById(R.id.version_update_downloading_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires the "versionParseBean" extra set by DownloadClickListener; without it
        // versionParseBean is null and the next line throws.
        VersionParseBean versionParseBean = getIntent().getParcelableExtra("versionParseBean");
        downloadUrl = versionParseBean.getDownloadUrl();

        // Id and url are both the download URL, so removeTask(downloadUrl) in onClick and the uri
        // checks in the callbacks all refer to this task.
        DownloadTask task = new DownloadTask();
        task.setId(versionParseBean.getDownloadUrl());
        task.setUrl(versionParseBean.getDownloadUrl());
        task.setFileSize(versionParseBean.getFileSize());

        // 已有下载文件时先将其删除
        if (AppUtils.isDownloadComplete(this, task.getUrl(), task.getFileSize())) {
            String filename = AppUtils.buildDownloadNames(task.getUrl())[0];
            String downloadingPath = AppUtils.getDownloadDir(this) + filename;
            new File(downloadingPath).delete();
        }

        downloader.download(task, false, false);
    }

    @Override
    public void onDownloadComplete(String uri,
            File file) {
        if (uri.equals(downloadUrl)) {
            // The installer opens only if the file exists, but the screen closes either way.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }
            onBackPressed();
        }
    }

    @Override
    public void onDownloadProgress(String uri,
            double persage) {
        if (uri.equals(downloadUrl)) {
            Logger.debug(logTag, "persage = " + persage);
            // The cast truncates: 42.7 sets the bar to 42, while the text shows "42.7%".
            progressBar.setProgress((int) persage);
            statusText.setText(persage + "%");
        }
    }

    @Override
    public void onDownloadTimeout(String uri) {
        if (uri.equals(downloadUrl)) {
            statusText.setText("下载超时");
        }
    }

    @Override
    public void onDownloadError(String uri) {
        if (uri.equals(downloadUrl)) {
            statusText.setText("失败");
        }
    }

    @Override
    public void onWifiUnavailable(String uri) {
        if (uri.equals(downloadUrl)) {
            statusText.setText("无Wifi连接");
        }
    }

    @Override
    public void onDownloadStarted(String uri) {
        if (uri.equals(downloadUrl)) {
            statusText.setText("正在下载");
        }
    }

    @Override
    public void onDownloadResumed(String uri) {
        if (uri.equals(downloadUrl)) {
            statusText.setText("已经暂停");
        }
    }

    @Override
    public void onFileDeleted(String uri) {
        if (uri.equals(downloadUrl)) {
            statusText.setText("已经删除");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_update_downloading_cancel:
                // The task is removed by its id, the download URL, before the screen closes.
                downloader.removeTask(downloadUrl);
                onBackPressed();
                break;
        }
    }
}
