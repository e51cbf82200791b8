/*
 * Logs the load state of the requests ListenNetStateService makes, under the service's TAG. A
 * finish is logged as info and a failure as a warning that carries the library's message.
 */
package com.cysara.feike.service;

import android.util.Log;

import com.base.lib.net.callback.LoadStateCallback;

/**
 * Load state of the records sent by the service; the service shows nothing, so it is logged.
 */
class SuccessCallback implements LoadStateCallback
{
	final ListenNetStateService service;

	SuccessCallback(ListenNetStateService service)
	{
		this.service = service;
	}

	@Override
	public void onLoadFinished()
	{
		Log.i(service.TAG, "learn record request finished");
	}

	@Override
	public void onLoadFailed(String msg)
	{
		Log.w(service.TAG, "learn record request failed: " + msg);
	}
}
