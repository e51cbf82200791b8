/*
 * Background thread that reads a downloaded text file for EyeActivity and reports back through its
 * idleHandler: message 0 after the text is stored, message 1 if any step throws.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.common.AppUtils;
import com.ui.helper.Logger;

class ContentLoadThread extends Thread {
	final EyeActivity activity;
	
	ContentLoadThread(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			String downloadUrl = activity.getIntent().getStringExtra("KEY_DOWNLOAD_URL");
			// The file name is the first entry of the names AppUtils derives from the URL in the
			// KEY_DOWNLOAD_URL extra, and it is appended to the download directory.
			String fileName = AppUtils.buildDownloadNames(downloadUrl)[0];
			String filePath = AppUtils.getDownloadDir(activity) + fileName;
			
			// The file's text, not its path, is stored in filePath; EyeHandler later puts that
			// field into textView.
			activity.filePath = activity.readFileText(filePath);
			
			activity.idleHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
			activity.idleHandler.sendEmptyMessage(1);
		} // end try-catch
	}
}
