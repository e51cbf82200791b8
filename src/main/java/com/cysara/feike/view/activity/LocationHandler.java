/*
 * Updates the apply screen's location text whenever a message arrives; the message itself is not
 * read.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;

/**
 * 报名/请假 - 定位结果：显示当前地址
 */
class LocationHandler extends Handler {

	final ApplyActivity activity;

	LocationHandler(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Otherwise it shows a failure text that invites a tap to retry.
		if (activity.location != null && AppUtils.hasText(activity.location.getAddrStr())) {
			activity.locationText.setText(activity.locates.get(activity.selectedIndex).getAddr());
		} else {
			activity.locationText.setText("定位失败，请点击重新获取");
		}
	}
}
