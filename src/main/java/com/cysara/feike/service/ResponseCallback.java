/*
 * Logs the reply to one learn record that ListenNetStateService sent again. A non-null bean with
 * result code 1 counts as accepted. Anything else, a null bean included, is logged as a warning
 * with the raw JSON.
 */
package com.cysara.feike.service;

import android.util.Log;

import com.cysara.feike.domain.BaseParserBean;

/**
 * Answer to one learn record sent again; only logged, the record is already out of the pref.
 */
class ResponseCallback implements com.base.lib.net.callback.ResponseCallback<BaseParserBean>
{
	final ListenNetStateService service;

	ResponseCallback(ListenNetStateService service)
	{
		this.service = service;
	}

	@Override
	public void onResponse(BaseParserBean bean, String rawJson, boolean fromCache)
	{
		// A null bean goes to the warning branch, so a reply that cannot be parsed still leaves a
		// trace.
		if (bean != null && bean.getResultCode() == 1)
		{
			Log.i(service.TAG, "offline learn record sent");
		}
		else
		{
			Log.w(service.TAG, "offline learn record not accepted: " + rawJson);
		}
	}
}
