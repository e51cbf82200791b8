/*
 * Reports a server reply to the user as a toast: the reply's own message when a parsed object
 * exists, otherwise a fixed server-error text; any exception is only logged.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;

class ErrorToastCallback implements ResponseCallback<BaseParserBean> {
	final VideoPlayActivity activity;

	ErrorToastCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean object, String url, boolean cache) {
		try {
			if (object != null) {
				activity.showToast(object.getMessage());
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.TAG, e);
		}
	}
}
