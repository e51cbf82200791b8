/*
 * Uploads one picture file on a background thread to the group's add-picture endpoint. User id,
 * token, group id and current category go in the query string. Afterward it posts one Handler
 * message back to the tab activity: what 20 when the result code is 1, otherwise 21 with a
 * KEY_MESSAGE text, also on any exception.
 */
package com.cysara.feike.view.activity.group;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

import java.util.Arrays;

class PictureUploadThread extends Thread {
	final GroupPicturesTabActivity activity;
	private final String picturePath;

	PictureUploadThread(GroupPicturesTabActivity activity, String picturePath) {
		this.activity = activity;
		this.picturePath = picturePath;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		try {
			GroupPicturesTabActivity context = activity;
			String userId = AppUtils.getUserId(context);
			String token = AppUtils.getToken(context);
			String api = AppUtils.getApiUrl(activity);
			// getCategory is read when the thread runs, so the category is that of the tab checked
			// at that moment.
			String url = new StringBuilder(String.valueOf(api))
					.append("groups/add-picture.php?userId=").append(userId)
					.append("&token=").append(token)
					.append("&groupId=").append(activity.group.getId())
					.append("&category=").append(activity.getCategory())
					.toString();
			// The token is masked as *** before the URL is logged.
			Logger.debug(activity.logTag, "上传url：" + url.replace("&token=" + token, "&token=***"));
			Log.i(activity.logTag, "uploadPicture: "+picturePath);
			BaseParserBean bean = AppUtils.uploadImages(url,
					Arrays.asList(new String[] { picturePath }), "picture");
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
			Logger.error(activity.logTag, e);
			msg.what = 21;
			data.putString("KEY_MESSAGE", "发送失败！");
		} finally {
			// Runs in every case, so the activity always receives one result message.
			msg.setData(data);
			activity.handler.sendMessage(msg);
		}
	}
}
