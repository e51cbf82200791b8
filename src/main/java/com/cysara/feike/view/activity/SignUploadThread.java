/*
 * Uploads the sign pictures on a background thread under the field name "picture" and reports the
 * outcome to SignAddActivity's handler. The URL is the API base, then the checkIn path, then the
 * suffix given at construction. Result code 1 becomes message 2. Any other code, a null reply or
 * an exception becomes message 3, with a KEY_MESSAGE text for SignAddHandler to show.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

import java.util.List;

class SignUploadThread extends Thread {
	final SignAddActivity activity;

	private final String urlSuffix;

	private final List pictures;

	SignUploadThread(SignAddActivity activity, String url, List pictures) {
		this.activity = activity;
		this.urlSuffix = url;
		this.pictures = pictures;
	}

	@Override
	public void run() {
		// 从handler复用一个消息Message
		Message message = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		
		BaseParserBean baseBean;
		try {
			// 拼接签到上传的url
			String apiUrl = AppUtils.getApiUrl(activity);
			String url = apiUrl + "micro-class/checkIn.php" + urlSuffix;

			Logger.debug(activity.logTag, "上传url：" + url);
			
			// 上传
			baseBean = AppUtils.uploadImages(url, pictures, "picture");

			// 发送成功消息
			if (baseBean != null) {
				if (baseBean.getResultCode() == 1) {
					message.what = 2;
				} else {
					message.what = 3;
					data.putString("KEY_MESSAGE", baseBean.getMessage());
				}
			} else {
				message.what = 3;
				data.putString("KEY_MESSAGE", "签到失败！");
			}
		} catch (Exception exception) {
			Logger.error(activity.logTag, exception);
			Logger.error(activity.logTag, exception.getMessage(), exception);
			
			message.what = 3;
			data.putString("KEY_MESSAGE", "签到失败！");
		} finally {
			// Because the send happens in finally, every run that enters the try block posts
			// exactly one result message, even after an exception.
			message.setData(data);

			// 发送Message
			activity.handler.sendMessage(message);
		}
	}
}
