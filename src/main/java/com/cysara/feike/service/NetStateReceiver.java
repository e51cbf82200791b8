/*
 * A BroadcastReceiver bound to a ListenNetStateService. On each network change it asks the
 * ConnectivityManager for the active network and stores both on the service. When that network is
 * connected, it reads the pref, clears it and sends each non-empty record through
 * service.recordLearnAction. The service fields connectivityManager and networkInfo are
 * overwritten on every call, so other code on the service sees the latest state.
 */
package com.cysara.feike.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.cysara.feike.common.AppUtils;

/**
 * Network changes: once a network is connected, the learn records kept while offline (pref
 * SP_MAIN_WATCH_CLASS_JSON, joined by "|") are taken out of the pref and sent.
 */
class NetStateReceiver extends BroadcastReceiver
{
	final ListenNetStateService service;

	NetStateReceiver(ListenNetStateService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Fetched again on every broadcast rather than cached here, using the context of the
		// broadcast.
		service.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		service.networkInfo = service.connectivityManager.getActiveNetworkInfo();
		if (service.networkInfo != null && service.networkInfo.isConnected())
		{
			// The pref holds every kept record in one string.
			String records = AppUtils.getStringPref(context, "SP_MAIN_WATCH_CLASS_JSON");
			if (AppUtils.hasText(records))
			{
				Log.i(service.TAG, "network connected, sending offline records");
				// Cleared first, so a second change of network does not send them again.
				AppUtils.saveStringPref(context, "SP_MAIN_WATCH_CLASS_JSON", "");
				// split takes a regular expression, so the pipe must be escaped; an unescaped "|"
				// would split between every character. Example: "a|b||c|" gives "a", "b", "" and
				// "c", because trailing empty parts are dropped.
				for (String json : records.split("\\|"))
				{
					// Skips the empty pieces left by doubled separators, so "a||b" sends only "a"
					// and "b".
					if (AppUtils.hasText(json))
					{
						service.recordLearnAction(json);
					}
				}
			}
		}
	}
}
