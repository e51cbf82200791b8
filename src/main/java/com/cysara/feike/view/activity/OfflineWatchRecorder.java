/*
 * When the network is unavailable, appends the pending watch record to a record string kept in
 * preferences.
 */
package com.cysara.feike.view.activity;

import android.util.Log;

import com.base.lib.net.callback.NetCallback;
import com.cysara.feike.common.AppUtils;

/**
 * 离线看课监听记录
 * 
 */

class OfflineWatchRecorder implements NetCallback {

	final ComicPlayActivity activity;

	OfflineWatchRecorder(ComicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetUnavailable() {
		// Nothing is saved when recordBody has no text.
		if (AppUtils.hasText(activity.recordBody)) {
			Log.i(activity.logTag, "Do record watch class event when no network");
			String oldWatchClasses = AppUtils.getStringPref(activity, "SP_MAIN_WATCH_CLASS_JSON");
			if (AppUtils.hasText(oldWatchClasses)) {
				// Records are joined with "|": an existing "A" plus new "B" is saved as "A|B".
				oldWatchClasses += "|" + activity.recordBody;
			} else {
				oldWatchClasses = activity.recordBody;
			}
			AppUtils.saveStringPref(activity, "SP_MAIN_WATCH_CLASS_JSON", oldWatchClasses);
		}
	}
}
