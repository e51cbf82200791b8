/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics). The analytics server cannot be
 * reached here, so page sessions and error reports are dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, String error) {
	}
}
