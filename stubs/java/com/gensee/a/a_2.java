/*
 * Stand-in for Gensee's cast joiner (an obfuscated class of the Gensee live SDK, kept under the short
 * name the app uses). The live server cannot be reached here: a(...) answers, on the main thread, with
 * the SDK's "errorres" broadcast whose "responsedata" is "10" (invalid address). Only a caller's own
 * call to setNextJoinSucceeds() makes the next join answer with the "gsreceiveres" broadcast instead.
 */
package com.gensee.a;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.gensee.b.c;

public class a_2 {

	static final String ACTION_JOINED = "gsreceiveres";
	static final String ACTION_ERROR = "errorres";
	static final String EXTRA_ERROR_CODE = "responsedata";
	/** The SDK's code for an address that cannot be used. */
	static final String ERROR_INVALID_ADDRESS = "10";

	private static boolean nextJoinSucceeds;

	/** Makes the next join of any cast succeed. Not called by the app. */
	public static synchronized void setNextJoinSucceeds() {
		nextJoinSucceeds = true;
	}

	private static synchronized boolean takeNextJoinSucceeds() {
		boolean succeeds = nextJoinSucceeds;
		nextJoinSucceeds = false;
		return succeeds;
	}

	/** Joins the live room number on domain with the given nickname and password. */
	public void a(final Context context, String domain, String number, String nickname, String password,
			c serviceType) {
		// The domain, number, nickname, password and serviceType are ignored in this stub and no
		// server is contacted, unlike Gensee's SDK, which joins that room.
		final boolean succeeds = takeNextJoinSucceeds();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent;
				if (succeeds) {
					intent = new Intent(ACTION_JOINED);
				} else {
					intent = new Intent(ACTION_ERROR);
					intent.putExtra(EXTRA_ERROR_CODE, ERROR_INVALID_ADDRESS);
				}
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}
		});
	}
}
