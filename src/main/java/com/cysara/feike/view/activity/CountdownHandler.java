/*
 * Drives the resend-code button countdown. Each message with what 1 lowers activity.countdown.
 * While the count stays positive, the handler disables the button, shows the seconds and reposts
 * itself one second later.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 获取短信验证码时的计时回调
 */
class CountdownHandler extends Handler {
	final PasswordActivity activity;
	
	CountdownHandler(PasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.countdown--;
			// At zero the chain stops and the button is re-enabled, e.g. a countdown of 1 becomes
			// 0 here and no further message is sent.
			if (activity.countdown > 0) {
				activity.btnCode.setEnabled(false);
				activity.btnCode.setText("重新发送 " + activity.countdown);
				activity.handler.sendEmptyMessageDelayed(1, 1000);
			} else {
				activity.btnCode.setText("发送验证码");
				activity.btnCode.setEnabled(true);
			}
			break;
		}
	}
}
