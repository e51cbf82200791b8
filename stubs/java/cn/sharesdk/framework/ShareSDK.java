/*
 * Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): hands out a Platform for any
 * platform name. See Platform for how these answer.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty here; ShareSDK sets itself up in this call.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
