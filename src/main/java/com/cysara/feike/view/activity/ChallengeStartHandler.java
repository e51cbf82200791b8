/*
 * Turns the share result for the challenge start screen into a toast. Codes 11 and 12 both show
 * msg.obj, which must be a String, and other codes are ignored.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 开始挑战 - 分享结果：11 成功，12 失败，msg.obj 为提示文字
 */
class ChallengeStartHandler extends Handler {

	final ChallengeStartActivity activity;

	ChallengeStartHandler(ChallengeStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
		case 12:
			activity.showToast((String) msg.obj);
			break;
		}
	}
}
