/*
 * Stand-in for the corising resumable upload library's UploadConfig
 * (com.corising.spockfileuploadresult.config): the host of the logged-in organization, kept in the
 * library's preferences. Only uploads for this host are sent.
 */
package com.corising.spockfileuploadresult.config;

import android.content.Context;

public class UploadConfig {

	static final String PREFS_NAME = "spock_file_upload";
	static final String KEY_HOST = "host";

	public static void setHost(Context context, String host) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_HOST, host).commit();
	}

	public static String getHost(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_HOST, null);
	}
}
