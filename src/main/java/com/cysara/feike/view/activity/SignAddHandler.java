/*
 * Applies location and upload results to SignAddActivity on the handler's thread. Message 0
 * reports a new location: it shows the address and, when the activity has a location setting, adds
 * a green or red verdict and enables commit only inside the set area. Message 1 reports a location
 * failure. Messages 2 and 3 are the success and failure results posted by SignUploadThread, and
 * each dismisses the progress dialog first.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.cysara.feike.common.AppUtils;
import com.ui.helper.Logger;

class SignAddHandler extends Handler {
	final SignAddActivity activity;

	SignAddHandler(SignAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 处理消息
		switch (msg.what) {
		// 处理成功消息
		case 0:
			boolean isValid = activity.isInSettingArea(activity.currentLocation);

			// 地址
			String address;
			if (activity.currentLocation.getAddrStr() == null)
				address = "已获取到当前地址";
			else
				address = activity.currentLocation.getAddrStr();

			// 需要验证
			if (activity.hasLocationSetting()) {
				String append;
				if (isValid)
					append = "<font color=\"#74be00\">位置验证成功</font>";
				else
					append = "<font color=\"#ff0000\">（不在指定地点）</font>";

				// Html.fromHtml turns the font tags into coloured text, so the verdict appears in
				// colour after the address.
				CharSequence source = Html.fromHtml(address + " " + append);
				activity.locationView.setText(source);
				activity.commitButton.setEnabled(isValid);
			} else {
				activity.locationView.setText(address);
			}
			break;
		// 处理地理位置获取失败错误
		case 1:
			activity.locationView.setText("定位失败，请点击重新获取");
			break;
		// 处理提交成功结果
		case 2:
			activity.dismissProgressDialog();
			activity.showToast("签到成功！");
			activity.setResult(Activity.RESULT_OK);
			activity.goBack();
			break;
		// 处理提交失败
		case 3: {
			activity.dismissProgressDialog();

			// 获取异常信息
			String message = msg.getData().getString("KEY_MESSAGE");
			if (AppUtils.isEmptyText(message))
				message = "签到失败！";

			activity.showToast(message);
			Logger.debug(activity.logTag, message);
			break;
		}
		}
	}
}
