/*
 * Background thread that uploads a picture file as the account head image and reports the outcome
 * to the activity's handler. On success it also saves the new head url into the stored account.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.HeadParserBean;

import java.util.Arrays;

/**
 * 头像上传
 *
 */
class HeadUploadThread extends Thread {

	private final StringBuffer urlParams;

	private final String filePath;

	final AccountActivity activity;

	HeadUploadThread(AccountActivity activity,StringBuffer urlParams, String filePath) {
		this.activity =activity;
		this.urlParams = urlParams;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		// The message is obtained before the request so the finally block can always send it.
		Message msg = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		try {
			String url = AppUtils.getApiUrl(activity) + "profile/update-head.php" + urlParams.toString();
			Logger.debug(activity.logTag, "上传url：" + url);
			// The file goes as the multipart part named "picture".
			HeadParserBean headParserBean = AppUtils.postMultipart(url, Arrays.asList(filePath), "picture", HeadParserBean.class);
			if (headParserBean != null) {
				if (headParserBean.getResultCode() == 1) {
					// what 0 means success and KEY_MESSAGE holds the new head url.
					msg.what = 0;
					// The saved account is read, given the new url, and written back so later
					// reads see it.
					AccountParserBean parserBean = AppUtils.getAccount(activity);
					parserBean.setHeadUrl(headParserBean.getHeadUrl());
					AppUtils.saveAccount(activity, parserBean);
					data.putString("KEY_MESSAGE", headParserBean.getHeadUrl());
				} else {
					// what 1 means failure; KEY_MESSAGE holds the server message when there is
					// one.
					msg.what = 1;
					data.putString("KEY_MESSAGE", headParserBean.getMessage());
				}
			} else {
				// A null reply or an exception sends what 1 with no KEY_MESSAGE.
				msg.what = 1;
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
			msg.what = 1;
		} finally {
			// Runs in every case, so the handler always gets exactly one message.
			msg.setData(data);
			activity.handler.sendMessage(msg);
		}
	}
}
