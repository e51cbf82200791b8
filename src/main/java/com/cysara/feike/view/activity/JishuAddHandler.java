/*
 * Receives the result that JishuUploadThread posts, on the handler's thread. Code 0 closes the
 * progress dialog, reports success, sets RESULT_OK and leaves. Code 1 closes the dialog and shows
 * the bundle's "KEY_MESSAGE", falling back to a generic failure text when that message is empty.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.ui.helper.Logger;

class JishuAddHandler extends Handler {

	final JishuAddActivity activity;

	JishuAddHandler(final JishuAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgressDialog();
			activity.showToast("发布成功！");
			activity.setResult(Activity.RESULT_OK);
			activity.goBack();
			break;
		case 1:
			activity.dismissProgressDialog();
			Bundle bundle = msg.getData();
			String errMsg = bundle.getString("KEY_MESSAGE");
			if (AppUtils.isEmptyText(errMsg)) {
				errMsg = "发布失败！";
			}
			activity.showToast(errMsg);
			Logger.debug(activity.logTag, errMsg);
			break;
		default:
			break;
		}
	}

}
