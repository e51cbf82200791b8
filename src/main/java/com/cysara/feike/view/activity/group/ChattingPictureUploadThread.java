/*
 * Background thread that uploads a chat item's big picture to a URL built from the API base plus
 * the activity's send path. It then posts one message to the activity's handler: what 20 when the
 * result code is 1, otherwise 21 with a message under KEY_MESSAGE. The finally block sends the
 * message even after an exception.
 */
package com.cysara.feike.view.activity.group;

import android.os.Bundle;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.group.ChattingItem;
import com.ui.helper.Logger;

import java.io.File;

class ChattingPictureUploadThread extends Thread {
	final ChattingActivity activity;
	private final ChattingItem item;

	ChattingPictureUploadThread(ChattingActivity context, ChattingItem item) {
		this.activity = context;
		this.item = item;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		try {
			String api = AppUtils.getApiUrl(activity);
			String url = new StringBuilder(String.valueOf(api)).append(activity.buildSendUrl(item)).toString();
			Logger.debug(ChattingActivity.TAG, "上传url："+url);
			// The File is made only to log its size; length() returns 0 for a missing file instead
			// of throwing.
			File f = new File(item.getPictureBig());
			Logger.debug(ChattingActivity.TAG, "File size = " + f.length());
			BaseParserBean bean = AppUtils.uploadImages(url,
					item.getPictureBig(), "picture");
			if (bean != null) {
				if (1 == bean.getResultCode()) {
					msg.what = 20;
				} else {
					msg.what = 21;
					data.putString("KEY_MESSAGE", bean.getMessage());
				}
			} else {
				msg.what = 21;
				data.putString("KEY_MESSAGE", "发送失败！");
			}
		} catch (Exception e) {
			Logger.error(ChattingActivity.TAG, e);
			msg.what = 21;
			data.putString("KEY_MESSAGE", "发送失败！");
		} finally {
			msg.setData(data);
			activity.handler.sendMessage(msg);
		}
	}
}
