/*
 * Wired to the cancel button of the update download dialog. It calls cancel on the
 * UpdateDownloader, dismisses the dialog itself, and calls the same onUpdate that UpdateHandler
 * calls when a download ends, but only when a callback is set.
 */
package com.cysara.feike.control.update;

import android.content.DialogInterface;

/**
 * Cancel button of the download dialog: stops the download, closes the dialog and tells the
 * listener the download has ended.
 */
class CancelButtonListener implements DialogInterface.OnClickListener
{
	final UpdateDownloader downloader;

	CancelButtonListener(UpdateDownloader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		downloader.cancel();
		dialog.dismiss();
		if (downloader.callback != null)
		{
			downloader.callback.onUpdate();
		}
	}
}
