/*
 * Base activity for pages that use a download service. A DownloadManager is made in onCreate with
 * this activity as its listener. The service is bound in onStart, unbound in onStop, and the
 * listener is unregistered before destroy. Subclasses supply initData, which runs either in
 * onCreate when the service is already bound or through startOnce.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;

import com.ui.helper.Logger;
import com.cysara.feike.control.download.DownloadListener;
import com.cysara.feike.control.download.DownloadManager;

public abstract class DownloadableActivity extends BaseActivity implements DownloadListener {
    private boolean started = false;
    protected DownloadManager downloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before onStart, which binds through it.
        downloader = new DownloadManager(this, this);
        if (downloader.isServiceBound())
            initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag, "onStart()");
        downloader.bindDownloadService();
    }

    // Runs initData() only on the first call
    public final void startOnce() {
        if (!started) {
            started = true;
            initData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(logTag, "onStop()");
        downloader.unbindDownloadService();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the superclass teardown runs.
        downloader.unregisterListener();
        super.onDestroy();
    }
}
