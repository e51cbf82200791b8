/*
 * Receives the result of the background image upload for the ask and answer screen on its handler
 * thread. The progress dialog is dismissed for every message, including unknown codes, before the
 * code is checked.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 提问/回答 - 图片上传结果：0 成功，1 失败（KEY_MESSAGE 为失败信息）
 */
class AskAddHandler extends Handler {

	final AskAddActivity activity;

	AskAddHandler(AskAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 0:
			activity.showToast("提交成功！");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case 1:
			// A failure without KEY_MESSAGE closes the dialog but shows no toast.
			String message = msg.getData().getString("KEY_MESSAGE");
			if (message != null) {
				activity.showToast(message);
			}
			break;
		}
	}
}
