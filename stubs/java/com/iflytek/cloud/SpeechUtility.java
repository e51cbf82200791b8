/*
 * Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud): registers the app id with the speech
 * service; nothing is checked here.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
