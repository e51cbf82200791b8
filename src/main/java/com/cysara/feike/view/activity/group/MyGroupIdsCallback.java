/*
 * Reply handler that replaces the activity's myGroupIds with the fetched list. A null result keeps
 * the previous ids and shows nothing, unlike the other list handlers.
 */
package com.cysara.feike.view.activity.group;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

import java.util.ArrayList;

/**
 * Keeps the ids of the current user's groups, which decide whether a tapped group opens its chat.
 */
class MyGroupIdsCallback implements ResponseCallback<ArrayList<String>> {
	final GroupListActivity activity;

	MyGroupIdsCallback(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ArrayList<String> result, String rawJson, boolean fromCache) {
		try {
			if (result != null) {
				activity.myGroupIds = result;
			}
		} catch (Exception e) {
			Logger.error(GroupListActivity.TAG, e);
		}
	}
}
