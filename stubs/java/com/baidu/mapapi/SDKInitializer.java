/*
 * Stand-in for Baidu Map SDK's SDKInitializer (com.baidu.mapapi): nothing to set up here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
