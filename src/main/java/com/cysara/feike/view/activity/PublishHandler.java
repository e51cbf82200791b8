/*
 * Handles the outcome of a note upload on the thread that created this handler. Success closes the
 * loading dialog, reports success, sets RESULT_OK and leaves the screen. Failure shows the
 * server's message or a default one.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.ui.helper.Logger;

class PublishHandler extends Handler {
	final VideoPlayActivity activity;
	public final int msgSuccess = 0;
	public final int msgFailure = 1;

	PublishHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Cases 0 and 1 match msgSuccess and msgFailure; any other code is ignored.
		case 0:
			activity.dismissLoading();
			activity.showToast("发布成功！");
			activity.setResult(Activity.RESULT_OK);
			activity.goBack();
			break;
		case 1:
			activity.dismissLoading();
			String result = msg.getData().getString("KEY_MESSAGE");
			// An empty or missing KEY_MESSAGE falls back to the generic publish-failed text.
			if (AppUtils.isEmptyText(result)) {
				result = "发布失败！";
			}
			activity.showToast(result);
			Logger.debug(activity.TAG, result);
			break;
		default:
			break;
		}
	}
}
