/*
 * Handles the load state of a screen's request. The progress dialog closes on both outcomes, and a
 * failure message shows as a toast only when it is non-empty.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.LoadStateCallback;

/**
 * 每个界面的请求状态回调：请求结束时关闭等待框，失败时提示
 */
class ApiCallback implements LoadStateCallback {

	final BaseActivity activity;

	ApiCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinished() {
		activity.dismissProgressDialog();
	}

	@Override
	public void onLoadFailed(String msg) {
		activity.dismissProgressDialog();
		// A null or empty failure message gives no toast. The dialog is still dismissed above.
		if (msg != null && msg.length() > 0) {
			activity.showToast(msg);
		}
	}
}
