/*
 * Shows a progress panel, optionally inside a cancellable dialog, and starts a background thread
 * that runs DownloadRunnable for the given URL. The package-private fields are state shared with
 * that runnable, which fills in paths, sizes and progress and posts codes to handler. Every caller
 * gets one instance through getInstance. Each call to getInstance resets cancelled, so an earlier
 * cancel does not stop the next download.
 */
package com.cysara.feike.control.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysara.feike.control.callback.UpdateListener;
import com.winnovo.feiclass.chj.R;

/**
 * 下载文件并显示进度
 */
public class UpdateDownloader
{

	int progress;
	String fileSize;
	String downloadedSize;
	String directory = "";
	String filePath = "";
	String tempFilePath = "";
	private String path = "";
	UpdateListener callback;
	Context context;
	boolean cancelled = false;
	ProgressBar progressBar;
	TextView progressText;
	Dialog progressDialog;
	String url;
	private Thread downloadThread;
	private final String TAG = UpdateDownloader.class.getSimpleName();

	private static UpdateDownloader downloader;

	public static UpdateDownloader getInstance()
	{
		if (downloader == null)
			downloader = new UpdateDownloader();
		downloader.cancelled = false;
		return downloader;
	}

	/**
	 * Handler() binds to the looper of the thread that first builds the instance.
	 */
	Handler handler = new UpdateHandler(this);

	public void show(final Context context, String url, UpdateListener callBack, boolean isDialog)
	{
		this.context = context;
		this.url = url;
		this.callback = callBack;
		LayoutInflater inflater = LayoutInflater.from(context);
		View progressPanel = inflater.inflate(R.layout.update_progress, null);
		progressBar = (ProgressBar) progressPanel.findViewById(R.id.update_progress);
		progressText = (TextView) progressPanel.findViewById(R.id.update_progress_text);
		if (isDialog)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("正在下载视频");
			builder.setView(progressPanel);
			// Both the Cancel button and dismissing the dialog are routed to listeners that hold
			// this instance.
			builder.setNegativeButton("取消", new CancelButtonListener(this));
			builder.setOnCancelListener(new CancelListener(this));
			progressDialog = builder.create();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		// The download starts whether or not a dialog was shown.
		startDownload();
	}

	/**
	 * The same runnable is reused by each new thread, so every run reads the current url and
	 * context fields.
	 */
	private Runnable downloadRunnable = new DownloadRunnable(this);

	private void startDownload()
	{
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	public void cancel()
	{
		// This only sets the flag; the running thread stops at its next loop check.
		cancelled = true;
	}
}
