/*
 * When the timer fires, starts the application-wide location client unless it has already started,
 * so repeated runs do not start it twice.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.common.MyApplication;

import java.util.TimerTask;

/**
 * 启动地址定位
 * 
 */
class SignAddLocationStartTask extends TimerTask {
	final SignAddActivity activity;

	SignAddLocationStartTask(SignAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 启动位置服务
		if (!MyApplication.getInstance().getLocationClient().isStarted())
			MyApplication.getInstance().getLocationClient().start();
	}
}
