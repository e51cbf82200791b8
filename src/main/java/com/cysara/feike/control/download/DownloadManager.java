/*
 * Starts, queries and deletes downloads through a bound DownloadService. The constructor registers
 * the listener with the shared DownloadRegistry and opens a DownloadDao. The service field is set
 * only once DownloadServiceConnection receives the binder after bindDownloadService, so download,
 * isDownloaded, getTask and removeTask find service null before that. Progress reaches listeners
 * through the registry's DownloadHandler, while IO errors raised here and deletions go only to
 * this manager's own listener.
 */
package com.cysara.feike.control.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.Toast;

import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.common.AppUtils;
import com.ui.helper.Logger;

import java.io.File;
import java.io.IOException;

public class DownloadManager
{
	private DownloadDao database;

	Context context;

	private DownloadListener listener;

	/**
	 * Set and cleared by DownloadServiceConnection, and checked by unbindDownloadService.
	 */
	boolean serviceBound = false;

	DownloadService service;

	static final String TAG = DownloadManager.class.getName();

	public boolean isServiceBound()
	{
		return serviceBound;
	}

	private DownloadRegistry registry;

	public DownloadManager(Context context, DownloadListener listener)
	{
		this.context = context;
		this.listener = listener;
		registry = DownloadRegistry.getInstance(context);
		registry.register(listener);

		database = new DownloadDao(context);
	}

	/**
	 * Writes service and serviceBound back into this manager when the bind completes.
	 */
	private ServiceConnection connection = new DownloadServiceConnection(this);

	public void bindDownloadService()
	{
		Intent intent = new Intent(context, DownloadService.class);
		boolean bindResult = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		Logger.debug(TAG, "bindResult = " + bindResult);
	}

	public void unbindDownloadService()
	{
		Logger.debug(TAG, "unbindDownloadService()");
		// unbindService throws IllegalArgumentException for a connection that is not bound, so
		// this check lets repeated calls, or calls made before connecting, pass quietly.
		if (serviceBound)
		{
			context.getApplicationContext().unbindService(connection);
			serviceBound = false;
		}
	}

	/**
	 * 下载
	 * 
	 * @param downloadItem
	 *            下载项
	 */
	public void download(DownloadTask downloadItem)
	{
		download(downloadItem, true, true);
	}

	/**
	 * 下载
	 * 
	 * @param downloadItem
	 *            下载项
	 * @param saveToDb
	 *            是否插入数据库
	 * @param savePrepareInfo
	 *            是否保存准备信息
	 */
	public void download(DownloadTask downloadItem, boolean saveToDb, boolean savePrepareInfo)
	{
		// The row is inserted before the service call, so it remains even if that call fails.
		if (saveToDb)
		{
			database.insert(downloadItem);
		}
		// The service reports through this shared handler, so every listener in the registry sees
		// progress, not just this manager's.
		DownloadHandler downloadHandler = this.registry.getHandler();

		// 下载到同一目录
		String fileName = AppUtils.buildDownloadNames(downloadItem.getUrl())[0];
		// Element 0 of buildDownloadNames is the final file name, and deleteFile builds the same
		// directory and name.
		String fileDir = AppUtils.getDownloadDir(context);
		try
		{
			service.download(downloadHandler, downloadItem.getId(), downloadItem.getUrl(), fileDir, fileName, downloadItem
					.getType(), savePrepareInfo);
		}
		catch (IOException e)
		{
			Logger.error(TAG, e.getMessage(), e);
			// Only an IOException is caught, and only this manager's listener is told about it.
			this.listener.onDownloadError(downloadItem.getId());
		}
	}

	/**
	 * 删除文件
	 */
	public void deleteFile(DownloadTask downloadItem)
	{
		String fileName = AppUtils.buildDownloadNames(downloadItem.getUrl())[0];
		String fileDir = AppUtils.getDownloadDir(context);
		File file = new File(new File(fileDir), fileName);
		Logger.debug(TAG, "file.exists(): " + file.exists());
		Logger.debug(TAG, "deleting file: " + file.getAbsolutePath());
		// The database row is removed and the listener notified only when the file is actually
		// deleted. On failure, which includes a file that does not exist, both stay unchanged and
		// a Toast is shown.
		if (file.delete())
		{
			database.delete(downloadItem.getId());
			this.listener.onFileDeleted(downloadItem.getId());
		}
		else
		{
			Logger.debug(TAG, "failed to delete file: " + file.getAbsolutePath());
			Toast.makeText(context, "删除文件失败", Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isDownloaded(String downloadTaskName)
	{
		return service.isDownloaded(downloadTaskName);
	}

	public DownloadTask getTask(String downloadTaskName)
	{
		return service.getTask(downloadTaskName);
	}

	public void removeTask(String downloadTaskName)
	{
		this.service.removeTask(downloadTaskName);
		// The task is dropped from both the service and the registry, so neither keeps it.
		this.registry.removeTask(downloadTaskName);
	}

	public void unregisterListener()
	{
		this.registry.unregister(listener);
	}
}
