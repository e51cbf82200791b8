/*
 * Turns the list of group ids from the server into the device's push tags through
 * JPushInterface.setTags, using the application context given at construction.
 */
package com.cysara.feike.control;

import android.content.Context;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushInterface;

/**
 * The user's group ids: they become the push tags, so chat messages sent to those groups are
 * pushed to this device.
 */
class SessionCheckCallback implements ResponseCallback<ArrayList<String>> {

	private final Context appContext;

	SessionCheckCallback(Context appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onResponse(ArrayList<String> groupIds, String rawJson, boolean fromCache) {
		// A failed request leaves the tags as they are.
		if (groupIds != null) {
			Logger.debug(JpushReceiver.logTag, "group ids: " + groupIds);
			// The LinkedHashSet drops repeated ids but keeps their order, so [a, b, a] becomes
			// tags {a, b}; no tag callback is passed, so the outcome of setting the tags is not
			// reported.
			JPushInterface.setTags(appContext, new LinkedHashSet<String>(groupIds), null);
		}
	}
}
