/*
 * Receives download-state messages and passes each one to every registered DownloadListener. The
 * message's what code picks the event, msg.obj carries the task name, and the data bundle carries
 * the file name on completion or the progress value on updates. The timeout, low-storage and
 * no-wifi codes also show a short Toast through the stored context before the listeners run.
 */
package com.cysara.feike.control.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于在主线程和非主线程进行通信
 */
public class DownloadHandler extends Handler
{

	public DownloadHandler(Context context)
	{
		this.context = context;
	}

	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();
	private Context context;
	public void addListener(DownloadListener listener)
	{
		// Duplicates are skipped, so a listener that is added twice is still notified only once
		// per message.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	public void removeListener(DownloadListener listener)
	{
		listeners.remove(listener);
	}
	
	public void handleMessage(Message msg)
	{
		// The cast happens before the switch, so every message, including one with an unknown
		// code, must carry a String or null in obj.
		String downloadTaskName = (String) msg.obj;

		switch (msg.what)
		{
		case 13:
			Bundle bundleFinish = msg.getData();
			// A missing fileName key gives null, and new File(null) throws NullPointerException.
			File file = new File(bundleFinish.getString("fileName"));
			for (DownloadListener listener : listeners)
			{
				listener.onDownloadComplete(downloadTaskName, file);
			}
			break;
		case 14:
			Bundle bundleUpdate = msg.getData();
			// A missing progressValue key reads as 0.0.
			double progress = bundleUpdate.getDouble("progressValue");
			for (DownloadListener listener : listeners)
			{
				listener.onDownloadProgress(downloadTaskName, progress);
			}
			break;
		case 12:
			Toast.makeText(context, "下载超时", Toast.LENGTH_SHORT).show();
			for (DownloadListener listener : listeners)
			{
				listener.onDownloadTimeout(downloadTaskName);
			}
			break;
		case 15:
			Toast.makeText(context, "内存不足，请清除不必要的文件后继续下载", Toast.LENGTH_SHORT).show();
			for (DownloadListener listener : listeners)
			{
				listener.onDownloadError(downloadTaskName);
			}
			break;
		case 16:
			Toast.makeText(context, "wifi没连接", Toast.LENGTH_SHORT).show();
			for (DownloadListener listener : listeners)
			{
				listener.onWifiUnavailable(downloadTaskName);
			}
			break;
		case 10:
			for (DownloadListener listener : listeners)
			{
				listener.onDownloadStarted(downloadTaskName);
			}
			break;
		case 11:
			for (DownloadListener listener : listeners)
			{
				listener.onDownloadResumed(downloadTaskName);
			}
			break;
		case 17:
			for (DownloadListener listener : listeners)
			{
				listener.onFileDeleted(downloadTaskName);
			}
			break;
		default:
			break;
		}
	}
}
