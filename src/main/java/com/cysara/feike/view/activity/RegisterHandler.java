/*
 * Handles two messages for RegisterActivity. Message 0 is one tick of the send-code countdown, and
 * message 10 starts the third-party login on this handler's thread.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

import com.winnovo.feiclass.chj.R;

/**
 * 获取验证码的计数直接更新到View上显示
 */
class RegisterHandler extends Handler {
	final RegisterActivity activity;
	
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Ticks that arrive after counting is cleared are ignored, which ends the chain. At
			// zero, e.g. 1 becoming 0, the tag goes back to 0 and the look and label are reset.
			if (activity.counting) {
				activity.countdownSeconds--;
				if (activity.countdownSeconds > 0) {
					activity.sendCodeView.setText("重新发送 " + activity.countdownSeconds);
					activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					activity.counting = false;
					activity.sendCodeView.setTag(0);
					activity.sendCodeView.setBackgroundResource(R.drawable.btn_send_code_bg);
					activity.sendCodeView.setTextColor(activity.getResources().getColor(R.color.dark_gray));
					activity.sendCodeView.setText("发送验证码");
				}
			}
			break;
		case 10:
			activity.thirdPartyLogin();
			break;
		}
	}
}
