/*
 * Network callback for sending a learn record. When there is no network, it only writes a warning
 * under the tag of the ListenNetStateService it was built with.
 */
package com.cysara.feike.service;

import android.util.Log;

import com.base.lib.net.callback.NetCallback;

/**
 * No network when a record was to be sent: it is not sent; logged.
 */
class ErrorCallback implements NetCallback
{
	/**
	 * Used only for its TAG in the log line.
	 */
	final ListenNetStateService service;

	ErrorCallback(ListenNetStateService service)
	{
		this.service = service;
	}

	@Override
	public void onNetUnavailable()
	{
		Log.w(service.TAG, "no network, learn record not sent");
	}
}
