/*
 * Shows the message carried by a server response as a toast, or a generic server-error toast when
 * no response object arrived; exceptions are logged, not passed on.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;

class ErrorMessageCallback implements ResponseCallback<BaseParserBean> {
	final VideoPlayActivity activity;

	ErrorMessageCallback(VideoPlayActivity activity) {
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
