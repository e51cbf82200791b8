/*
 * Runs on the looper of the thread that created it and reads the progress fields of the
 * UpdateDownloader it is given. Each message code becomes a progress update, a toast, or a shared
 * finish step.
 */
package com.cysara.feike.control.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the download's progress and ends it: 1 progress, 2 file complete, 3 file already there,
 * 0 no storage to write to, 4 download failed.
 */
class UpdateHandler extends Handler
{
	final UpdateDownloader downloader;

	UpdateHandler(UpdateDownloader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			downloader.progressBar.setProgress(downloader.progress);
			downloader.progressText.setText(downloader.downloadedSize + "/" + downloader.fileSize);
			break;
		case 0:
			Toast.makeText(downloader.context, "存储卡不可用", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 4:
			Toast.makeText(downloader.context, "下载失败", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 2:
		case 3:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the dialog only when it exists and is showing. The callback is then called for a
	 * finished file, an existing file, missing storage and a failed download alike.
	 */
	private void finish()
	{
		if (downloader.progressDialog != null && downloader.progressDialog.isShowing())
		{
			downloader.progressDialog.dismiss();
		}
		if (downloader.callback != null)
		{
			downloader.callback.onUpdate();
		}
	}
}
