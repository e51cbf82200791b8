/*
 * Receives the push library's answer to setting the alias and only logs it: code 0 at info level
 * with the alias, any other code as a warning with both the code and the alias.
 */
package com.cysara.feike.common;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Result of setting the push alias (the user id) at start; it is only logged.
 */
class JPushAliasCallback implements TagAliasCallback {

	private static final String TAG = JPushAliasCallback.class.getName();

	final MyApplication application;

	JPushAliasCallback(MyApplication application) {
		this.application = application;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		// 0 means the alias is set.
		if (code == 0) {
			Log.i(TAG, "push alias set: " + alias);
		} else {
			Log.w(TAG, "push alias not set, code " + code + ": " + alias);
		}
	}
}
