/*
 * Stand-in for the corising resumable upload library's UploadResultManager
 * (com.corising.spockfileuploadresult.core): set up again with the host after a login.
 */
package com.corising.spockfileuploadresult.core;

import android.content.Context;

import com.corising.spockfileuploadresult.config.UploadConfig;

public class UploadResultManager {

	public static void init(Context context, String host) {
		UploadConfig.setHost(context, host);
	}
}
