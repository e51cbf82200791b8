/*
 * Uploads a Jishu's pictures off the UI thread and reports back through activity.mHandler: what 0
 * means success and what 1 means failure, with a "KEY_MESSAGE" text that JishuAddHandler reads.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

import java.util.List;

class JishuUploadThread extends Thread {

	final JishuAddActivity activity;

	private final String uploadName;
	private final List pictures;

	JishuUploadThread(final JishuAddActivity activity, String uploadName,
			List pictures) {
		this.activity = activity;
		this.uploadName = uploadName;
		this.pictures = pictures;
	}

	@Override
	public void run() {
		Message message = activity.mHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			// uploadName is appended straight after the endpoint path, with no separator added.
			String adr = AppUtils.getApiUrl(activity) + "micro-class/writeNote.php"
					+ uploadName;
			Logger.debug(activity.logTag, "上传url：" + adr);
			BaseParserBean tempObj = AppUtils
					.uploadImages(adr, pictures, "picture");
			if (tempObj != null) {
				if (tempObj.getResultCode() == 1) {
					message.what = 0;
				} else {
					message.what = 1;
					bundle.putString("KEY_MESSAGE", tempObj.getMessage());
				}
			} else {
				message.what = 1;
				bundle.putString("KEY_MESSAGE", "发布失败！");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
			message.what = 1;
			bundle.putString("KEY_MESSAGE", "发布失败！");
		} finally {
			// The finally block sends one message on every path, including exceptions, so the
			// handler's case 0 or case 1 always closes the progress dialog.
			message.setData(bundle);
			activity.mHandler.sendMessage(message);
		}
	}

}
