package com.cysara.feike.control.download;

import java.io.File;

/**
 * Download events, as DownloadHandler passes them on; each names the task by its id.
 */
public interface DownloadListener
{
	/** The file is complete (message 13). */
	void onDownloadComplete(String taskId, File file);

	/** Percent done, 0 to 100 (message 14). */
	void onDownloadProgress(String taskId, double progress);

	/** The connection timed out (message 12). */
	void onDownloadTimeout(String taskId);

	/** The download failed (message 15). */
	void onDownloadError(String taskId);

	/** No network to download over (message 16). */
	void onWifiUnavailable(String taskId);

	/** The download started (message 10). */
	void onDownloadStarted(String taskId);

	/** The download was stopped and can be taken up again (message 11). */
	void onDownloadResumed(String taskId);

	/** The downloaded file was deleted (message 17). */
	void onFileDeleted(String taskId);
}
