/*
 * Handles the update download dialog being cancelled. It stops the UpdateDownloader and calls
 * onUpdate when a callback is set; unlike the cancel button's listener it does not dismiss,
 * because a cancelled dialog is already closing.
 */
package com.cysara.feike.control.update;

import android.content.DialogInterface;

/**
 * The download dialog cancelled with the back key: stops the download and tells the listener the
 * download has ended.
 */
class CancelListener implements DialogInterface.OnCancelListener
{
	final UpdateDownloader downloader;

	CancelListener(UpdateDownloader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		downloader.cancel();
		if (downloader.callback != null)
		{
			downloader.callback.onUpdate();
		}
	}
}
