/*
 * Stand-in for iFlytek MSC's SpeechError (com.iflytek.cloud): an error of the speech service, with
 * its code and description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	/** iFlytek's code for "no usable network connection". */
	public static final int ERROR_NO_NETWORK = 20001;

	/**
	 * Unlike MSC's SpeechError, this stub keeps no code for getErrorCode to return.
	 */
	public SpeechError(int errorCode) {
		super(describe(errorCode));
	}

	private static String describe(int errorCode) {
		if (errorCode == ERROR_NO_NETWORK) {
			return "无有效的网络连接";
		}
		return "错误码:" + errorCode;
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
