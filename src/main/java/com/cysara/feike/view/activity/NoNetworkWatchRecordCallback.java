/*
 * When the network is unavailable, appends VideoPlayActivity's last watch-record request JSON to
 * the SP_MAIN_WATCH_CLASS_JSON string preference. There the records are kept as one pipe-separated
 * string.
 */
package com.cysara.feike.view.activity;

import android.util.Log;

import com.base.lib.net.callback.NetCallback;
import com.cysara.feike.common.AppUtils;

class NoNetworkWatchRecordCallback implements
		NetCallback {
	final VideoPlayActivity activity;

	NoNetworkWatchRecordCallback(
			VideoPlayActivity videoPlayActivity) {
		activity = videoPlayActivity;
	}

	@Override
	public void onNetUnavailable() {
		// 无网络时,记录事件
		if (AppUtils.hasText(activity.lastRequestJson)) {
			Log.i(activity.logTag,
					"Do record watch class event when no network");
			String lastWatchRecordJson = AppUtils
					.getStringPref(
							activity,
							"SP_MAIN_WATCH_CLASS_JSON");
			// Example: a stored value A and a new request B become A|B, while an empty preference
			// becomes just B.
			if (AppUtils.hasText(lastWatchRecordJson)) {
				lastWatchRecordJson += "|"
						+ activity.lastRequestJson;
			} else {
				lastWatchRecordJson = activity.lastRequestJson;
			}
			AppUtils.saveStringPref(activity,
					"SP_MAIN_WATCH_CLASS_JSON",
					lastWatchRecordJson);
		}
	}
}
