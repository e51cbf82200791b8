/*
 * Stand-in for ShareSDK's resource helper (cn.sharesdk.framework.utils.R): looks a string resource up
 * by name in the app's resources (0 when there is none).
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {

	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
