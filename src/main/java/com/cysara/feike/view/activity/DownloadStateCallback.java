/*
 * Refreshes VideoPlayActivity's download button when a download update arrives: it marks the
 * download as no longer running and picks either the finished icon or the downloadable icon.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.callback.UpdateListener;
import com.winnovo.feiclass.chj.R;

class DownloadStateCallback implements UpdateListener {
	final VideoPlayActivity activity;

	DownloadStateCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdate() {
		activity.isDownloading = false;
		// Completeness is judged from the encrypted URL and the expected file size, so a partial
		// file still shows the download icon.
		if (AppUtils.isDownloadComplete(activity, activity.encryptedUrl, activity.expectedFileSize)) {
			activity.downloadButton.setBackgroundResource(R.drawable.icon_play_download_already);
		} else {
			activity.downloadButton.setBackgroundResource(R.drawable.icon_play_download_selector);
		}

	}
}
