/*
 * Static wrappers over android.util.Log; the one-argument error overload logs the throwable's
 * toString as the message.
 */
package com.ui.helper;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
