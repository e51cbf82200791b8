/*
 * Stand-in for the corising resumable upload library's UploadHelper
 * (com.corising.spockfileuploadresult.upload): start-up of the library with the current host.
 */
package com.corising.spockfileuploadresult.upload;

import android.content.Context;

import com.corising.spockfileuploadresult.config.UploadConfig;

public class UploadHelper {

	public static void init(Context context, String host) {
		UploadConfig.setHost(context, host);
	}
}
