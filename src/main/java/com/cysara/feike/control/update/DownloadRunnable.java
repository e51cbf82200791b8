/*
 * Downloads updater.url on its own thread into a temporary file, then renames that file to the
 * final name when the stream ends. All progress and result state is written into fields of the
 * shared UpdateDownloader, which reads them when it handles the messages. The cancelled flag is
 * checked only between reads.
 */
package com.cysara.feike.control.update;

import android.os.Environment;

import com.cysara.feike.common.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * Runs on a background thread and reports through updater.handler: 1 after each read, 2 after the
 * rename, 3 when the final file already exists, 0 when no path is set, and 4 when the download fails.
 */
class DownloadRunnable implements Runnable
{
	final UpdateDownloader updater;

    DownloadRunnable(UpdateDownloader updater) {
        this.updater = updater;
    }


		public void run()
		{
			try
			{
				String fileName = AppUtils.buildDownloadNames(updater.url)[0];
				String tempFileName = AppUtils.buildDownloadNames(updater.url)[1];
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					updater.directory = AppUtils.getDownloadDir(updater.context);
					File directory = new File(updater.directory);
					if (!directory.exists())
					{
						directory.mkdirs();
					}
					// The path is built by plain concatenation, so the download directory string
					// must end with a separator.
					updater.filePath = updater.directory + fileName;
					updater.tempFilePath = updater.directory + tempFileName;
				}
				if (updater.filePath != null && updater.filePath != "")
				{
					File apkFile = new File(updater.filePath);
					// If the final file already exists, no connection is made at all.
					if (!apkFile.exists())
					{
						File tmpFile = new File(updater.tempFilePath);
						FileOutputStream fos = new FileOutputStream(tmpFile);
						URL url = new URL(updater.url);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();
						DecimalFormat df = new DecimalFormat("0.00");
						// This gives the size in MB to two decimals: 3,145,728 bytes gives
						// 3145728/1024/1024 = 3, so "3.00MB".
						updater.fileSize = df.format((float) length / 1024 / 1024) + "MB";

						int count = 0;
						byte buf[] = new byte[1024];
						do
						{
							int numread = is.read(buf);
							count += numread;
							updater.downloadedSize = df.format((float) count / 1024 / 1024) + "MB";
							// This is the integer percent of length: 524,288 of 2,097,152 bytes
							// gives (0.25)*100 = 25.
							updater.progress = (int) (((float) count / length) * 100);
							// Message 1 is sent on every pass, including the final end-of-stream
							// pass.
							updater.handler.sendEmptyMessage(1);
							if (numread <= 0)
							{
								// Message 2 is sent only if the rename succeeds, and the loop ends
								// either way.
								if (tmpFile.renameTo(apkFile))
								{
									updater.handler.sendEmptyMessage(2);
								}
								break;
							}
							fos.write(buf, 0, numread);
						} while (!updater.cancelled);

						fos.close();
						is.close();
					}
					else
					{
						// This guard covers the case where no dialog was ever created.
						if (updater.progressDialog != null)
						{
							updater.progressDialog.dismiss();
						}
						updater.handler.sendEmptyMessage(3);
					}
				}
				else
				{
					updater.handler.sendEmptyMessage(0);
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				updater.handler.sendEmptyMessage(4);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				updater.handler.sendEmptyMessage(4);
			}
		}
	}
