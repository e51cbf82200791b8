/*
 * Finishes DownloadManager's bind: it takes the service from the DownloadBinder, marks the manager
 * bound, then calls startOnce on the manager's context, which must be a DownloadableActivity. On
 * disconnection only the bound flag is cleared, and the service reference is kept.
 */
package com.cysara.feike.control.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cysara.feike.view.activity.DownloadableActivity;
import com.ui.helper.Logger;

class DownloadServiceConnection implements ServiceConnection
{
	final DownloadManager manager;

    DownloadServiceConnection(DownloadManager manager) {
        this.manager = manager;
    }


		public void onServiceConnected(ComponentName name, IBinder service)
		{
			Logger.debug(DownloadManager.TAG, "onServiceConnected(...) : mConnectionDownloadService");
			DownloadBinder binder = (DownloadBinder) service;
			manager.service = binder.getService();
			manager.serviceBound = true;
			((DownloadableActivity) manager.context).startOnce();
		}

		public void onServiceDisconnected(ComponentName name)
		{
			Logger.debug(DownloadManager.TAG, "onServiceDisconnected(...)");
			manager.serviceBound = false;
		}
	}
