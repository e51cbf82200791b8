/*
 * Runs HTTP downloads for bound clients on a pool of three worker threads and reports each task's
 * progress to the DownloadHandler passed with it. download checks the folder and the network,
 * builds a DownloadTask, and registers a DownloadWorker in workers under its id before queueing
 * it. The worker streams the response into the file, resuming from the length already on disk when
 * asked, and removes itself from workers when it finishes or fails. removeTask and onDestroy use
 * the same map and stop a worker through its volatile cancelled flag, which the read loop checks
 * before each read.
 */
package com.cysara.feike.control.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.ui.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service that downloads files over HTTP, each task on a worker thread, into the folder it
 * is given. It reports through the DownloadHandler of the call: 10 started, 14 progress
 * ("progressValue", percent), 13 finished ("fileName", the file's path), 12 timeout, 15 failed,
 * 16 no network, 11 stopped. The task id goes in every message's obj.
 */
public class DownloadService extends Service
{
	static final String TAG = DownloadService.class.getName();

	/**
	 * Used as both the connect and the read timeout, in milliseconds; a stall this long throws
	 * SocketTimeoutException, which the worker reports as 12.
	 */
	private static final int TIMEOUT = 15000;

	private final DownloadBinder binder = new DownloadBinder(this);

	/**
	 * At most three tasks download at once; later ones wait in the executor's queue but are
	 * already counted in workers.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** Tasks queued or running, by id. */
	private final Map<String, DownloadWorker> workers = new ConcurrentHashMap<String, DownloadWorker>();

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onDestroy()
	{
		// The flag is set first so a worker inside its read loop stops after its current read.
		// shutdownNow then interrupts the pool threads and drops queued workers without running
		// them.
		for (DownloadWorker worker : workers.values())
		{
			worker.cancelled = true;
		}
		workers.clear();
		executor.shutdownNow();
		super.onDestroy();
	}

	/**
	 * Starts downloading url into dir/fileName. A task already queued or running is left alone.
	 * 
	 * @param keepPartial
	 *            true: a part left by an earlier stop is kept and the rest is asked for; false:
	 *            the file is fetched from the start
	 * @throws IOException
	 *             when the folder cannot be made
	 */
	public void download(DownloadHandler handler, String id, String url, String dir, String fileName, String taskType,
			boolean keepPartial) throws IOException
	{
		// The id is the duplicate key: a second call for a task still in workers does nothing and
		// sends no message, even if url or dir differ.
		if (workers.containsKey(id))
		{
			return;
		}
		File folder = new File(dir);
		// An existing folder is used as it is; mkdirs also creates missing parents, so dir may be
		// several levels deep.
		if (!folder.isDirectory() && !folder.mkdirs())
		{
			throw new IOException("cannot create " + dir);
		}
		// Without a connection no task is registered, so a later call with the same id can try
		// again.
		if (!isNetworkConnected())
		{
			send(handler, 16, id, null);
			return;
		}
		DownloadTask task = new DownloadTask();
		task.setId(id);
		task.setUrl(url);
		task.setType(taskType);
		task.setFilePath(new File(folder, fileName).getAbsolutePath());
		DownloadWorker worker = new DownloadWorker(handler, task, keepPartial);
		// The worker goes into the map before it is queued, so isDownloaded and getTask see it at
		// once and a repeated call returns early.
		workers.put(id, worker);
		executor.execute(worker);
	}

	/**
	 * True while the task is queued or downloading.
	 */
	public boolean isDownloaded(String downloadTaskName)
	{
		return workers.containsKey(downloadTaskName);
	}

	/**
	 * The queued or running task of that id, or null.
	 */
	public DownloadTask getTask(String downloadTaskName)
	{
		DownloadWorker worker = workers.get(downloadTaskName);
		return worker == null ? null : worker.task;
	}

	/**
	 * Stops the task; what was written stays, so it can be taken up again. Reports 11.
	 */
	public void removeTask(String downloadTaskName)
	{
		// remove returns null for an id that is unknown, finished or failed, and then nothing is
		// sent. After a stop the worker calls finish after its loop only when not cancelled, and
		// fail checks the same flag, so 11 is the last report the handler gets.
		DownloadWorker worker = workers.remove(downloadTaskName);
		if (worker != null)
		{
			worker.cancelled = true;
			send(worker.handler, 11, worker.task.getId(), null);
		}
	}

	private boolean isNetworkConnected()
	{
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network, and so does an active network that
		// is not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static void send(DownloadHandler handler, int what, String id, Bundle data)
	{
		// obtainMessage puts id in obj, so receivers tell concurrent tasks apart by msg.obj.
		Message msg = handler.obtainMessage(what, id);
		if (data != null)
		{
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

	/**
	 * Downloads one task; on a stop it ends quietly.
	 */
	class DownloadWorker implements Runnable
	{
		final DownloadHandler handler;

		final DownloadTask task;

		private final boolean keepPartial;

		/**
		 * Written by removeTask and onDestroy on other threads and read by the worker; volatile
		 * makes the change visible to the read loop.
		 */
		volatile boolean cancelled = false;

		DownloadWorker(DownloadHandler handler, DownloadTask task, boolean keepPartial)
		{
			this.handler = handler;
			this.task = task;
			this.keepPartial = keepPartial;
		}

		public void run()
		{
			String id = task.getId();
			File file = new File(task.getFilePath());
			try
			{
				// Started (10) goes out before the connection is opened, so it is sent even for a
				// task that then fails at once.
				send(handler, 10, id, null);
				// Resume point: with keepPartial and 4000 bytes already on disk, the request asks
				// for "bytes=4000-"; otherwise it starts at 0 and sends no Range header.
				long done = keepPartial && file.exists() ? file.length() : 0L;
				HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (done > 0)
				{
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				// getResponseCode sends the request; a connection error lands in the handlers
				// below as 15, or as 12 on a timeout.
				int code = conn.getResponseCode();
				if (code == 416)
				{
					// The part on disk is already the whole file.
					conn.disconnect();
					finish(file);
					return;
				}
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
				{
					throw new IOException("HTTP " + code + " for " + task.getUrl());
				}
				if (code == HttpURLConnection.HTTP_OK)
				{
					// The server sends the whole file, so any part on disk is written over.
					done = 0L;
				}
				// getContentLength is -1 when unknown; total then stays -1 and no progress is
				// sent. For a 206 it is the remaining length, so with 4000 bytes on disk and 6000
				// sent, total is 10000.
				long total = conn.getContentLength() < 0 ? -1L : done + conn.getContentLength();
				task.setFileSize(total);
				InputStream in = conn.getInputStream();
				// The file is appended to only when resuming; a fresh start or a 200 truncates it.
				FileOutputStream out = new FileOutputStream(file, done > 0);
				try
				{
					byte[] buf = new byte[8192];
					int lastPercent = -1;
					int n;
					// cancelled is checked before each read, so a stop takes effect after at most
					// one more 8192-byte chunk has been written.
					while (!cancelled && (n = in.read(buf)) != -1)
					{
						out.write(buf, 0, n);
						done += n;
						if (total > 0)
						{
							// The whole percent decides whether to report, so one message goes out
							// per percent step; the Bundle carries the exact value, e.g. 5000 of
							// 10000 gives 50 and 50.0.
							int percent = (int) (done * 100 / total);
							if (percent != lastPercent)
							{
								lastPercent = percent;
								Bundle data = new Bundle();
								data.putDouble("progressValue", done * 100.0 / total);
								send(handler, 14, id, data);
							}
						}
					}
				}
				finally
				{
					// Closed in finally so a failed read or write still frees the file and the
					// connection before the failure is reported.
					out.close();
					in.close();
					conn.disconnect();
				}
				// A stopped task keeps its partial file and sends nothing more.
				if (!cancelled)
				{
					finish(file);
				}
			}
			catch (SocketTimeoutException e)
			{
				// SocketTimeoutException is a subclass of IOException, so it has to be caught
				// first to be reported as 12 rather than 15.
				Logger.error(TAG, e);
				fail(12);
			}
			catch (IOException e)
			{
				Logger.error(TAG, e);
				fail(15);
			}
		}

		private void finish(File file)
		{
			// The task is removed before 13 goes out, so isDownloaded is already false when the
			// handler reacts and a new download for this id is accepted.
			workers.remove(task.getId());
			Bundle data = new Bundle();
			data.putString("fileName", file.getAbsolutePath());
			send(handler, 13, task.getId(), data);
		}

		private void fail(int what)
		{
			// A stopped task has been reported already.
			if (!cancelled)
			{
				workers.remove(task.getId());
				send(handler, what, task.getId(), null);
			}
		}
	}
}
