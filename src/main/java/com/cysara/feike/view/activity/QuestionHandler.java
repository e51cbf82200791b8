/*
 * Handles the outcome of a question upload for VideoPlayActivity. Code 0 reports success, sets
 * RESULT_OK and closes the screen, while code 1 reports failure and stays on it. Each toast's
 * wording depends on activity.fromType, with separate texts for 0, 1, 2 and 9.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.ui.helper.Logger;

class QuestionHandler extends Handler {
	final VideoPlayActivity activity;

	QuestionHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			// A fromType other than 0, 1, 2 or 9 shows no success toast but still finishes with
			// RESULT_OK.
			switch (activity.fromType) {
			case 0:
				activity.showToast("添加提问成功！");
				break;
			case 1:
				activity.showToast("提交提问成功！");
				break;
			case 2:
				activity.showToast("回答提问成功！");
				break;
			case 9:
				activity.showToast("任务提交成功！");
				break;
			default:
				break;
			}
			activity.setResult(Activity.RESULT_OK);
			activity.goBack();
			break;
		case 1:
			activity.dismissLoading();
			String message = msg.getData().getString("KEY_MESSAGE");
			// The failure text from KEY_MESSAGE takes priority; fromType chooses a default only
			// when that text is empty.
			if (AppUtils.isEmptyText(message)) {
				switch (activity.fromType) {
				case 0:
					message = "添加提问失败！";
					break;
				case 1:
					message = "提交提问失败！";
					break;
				case 2:
					message = "回答提问失败！";
					break;
				case 9:
					message = "任务提交失败！";
					break;
				default:
					break;
				}
			}
			activity.showToast(message);
			Logger.debug(activity.TAG, message);
			break;
		default:
			break;
		}
	}
}
