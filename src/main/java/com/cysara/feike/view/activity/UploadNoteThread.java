/*
 * Uploads a note's pictures off the calling thread and reports the outcome as a message to
 * VideoPlayActivity's noteHandler. The URL is the API base, then the writeNote endpoint, then the
 * given suffix. The pictures are sent under the field name picture.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

import java.util.List;

class UploadNoteThread extends Thread {
	final VideoPlayActivity activity;
	private final String urlSuffix;
	/**
	 * Raw list passed straight to AppUtils.uploadImages.
	 */
	private final List pictures;

	UploadNoteThread(VideoPlayActivity activity, String urlSuffix, List pictures) {
		this.activity = activity;
		this.urlSuffix = urlSuffix;
		this.pictures = pictures;
	}

	@Override
	public void run() {
		// The message comes from noteHandler, so it is delivered on that handler's thread rather
		// than on this worker thread.
		Message message = this.activity.noteHandler.obtainMessage();
		Bundle bundle = new Bundle();

		try {
			String baseUrl = AppUtils.getApiUrl(this.activity);
			String url = baseUrl + "micro-class/writeNote.php" + this.urlSuffix;
			Logger.debug(this.activity.TAG, "上传url：" + url);
			BaseParserBean objectBean = AppUtils.uploadImages(url, this.pictures, "picture");
			if (objectBean != null) {
				// Result code 1 means success; any other code passes the server's message on as a
				// failure.
				if (objectBean.getResultCode() == 1) {
					message.what = this.activity.noteHandler.msgSuccess;
				} else {
					message.what = this.activity.noteHandler.msgFailure;
					bundle.putString("KEY_MESSAGE", objectBean.getMessage());
				}
			} else {
				message.what = this.activity.noteHandler.msgFailure;
				bundle.putString("KEY_MESSAGE", "发布失败！");
			}
		} catch (Exception e) {
			Logger.error(this.activity.TAG, e);
			message.what = this.activity.noteHandler.msgFailure;
			bundle.putString("KEY_MESSAGE", "发布失败！");
		} finally {
			message.setData(bundle);
			this.activity.noteHandler.sendMessage(message);
		}
	}
}
