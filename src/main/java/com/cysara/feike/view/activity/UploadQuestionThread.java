/*
 * Uploads a question's pictures on a background thread and reports to VideoPlayActivity's
 * playerHandler. It sends code 0 for success or 1 for failure, the same codes QuestionHandler
 * switches on. The target URL is the API base joined with buildQuestionUrl. On failure the bundle
 * carries the server's message, or a default text chosen by fromType when no reply came or the
 * upload threw.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

import java.util.List;

class UploadQuestionThread extends Thread {
	final VideoPlayActivity activity;
	private final List pictures;

	UploadQuestionThread(VideoPlayActivity activity, List pictures) {
		this.activity = activity;
		this.pictures = pictures;
	}

	@Override
	public void run() {
		Message message = this.activity.playerHandler.obtainMessage();
		Bundle bundle = new Bundle();

		try {
			String baseUrl = AppUtils.getApiUrl(this.activity);
			String url = baseUrl + this.activity.buildQuestionUrl();
			Logger.debug("NetUtil", "上传url：" + url);
			BaseParserBean objectBean = AppUtils.uploadImages(url, pictures, "picture");
			if (objectBean != null) {
				if (objectBean.getResultCode() == 1) {
					// Result code 1 from the server means success; any other code sends a failure
					// with the server's message.
					message.what = 0;
				} else {
					message.what = 1;
					bundle.putString("KEY_MESSAGE", objectBean.getMessage());
				}
			} else {
				message.what = 1;
				// For a fromType other than 0, 1, 2 or 9, no KEY_MESSAGE is put in the bundle.
				switch (this.activity.fromType) {
				case 0:
					bundle.putString("KEY_MESSAGE", "添加提问失败！");
					break;
				case 1:
					bundle.putString("KEY_MESSAGE", "提交提问失败！");
					break;
				case 2:
					bundle.putString("KEY_MESSAGE", "回答提问失败！");
					break;
				case 9:
					bundle.putString("KEY_MESSAGE", "任务提交失败！");
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Exceptions get the same fromType-based fallback text as a missing reply.
			Logger.error("NetUtil", e);
			message.what = 1;
			switch (this.activity.fromType) {
			case 0:
				bundle.putString("KEY_MESSAGE", "添加提问失败！");
				break;
			case 1:
				bundle.putString("KEY_MESSAGE", "提交提问失败！");
				break;
			case 2:
				bundle.putString("KEY_MESSAGE", "回答提问失败！");
				break;
			case 9:
				bundle.putString("KEY_MESSAGE", "任务提交失败！");
				break;
			default:
				break;
			}
		} finally {
			// The finally block sends exactly one message per run, whatever happened above.
			message.setData(bundle);
			this.activity.playerHandler.sendMessage(message);
		}
	}
}
