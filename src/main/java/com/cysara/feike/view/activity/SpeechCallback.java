/*
 * Hands a teaching-list reply to the event screen for display and adds a server-error toast when
 * the reply is null. Exceptions are logged rather than rethrown.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.SpeechListParserBean;
import com.ui.helper.Logger;

/**
 * 我的微教学列表回调
 */
class SpeechCallback implements ResponseCallback<SpeechListParserBean> {

	final EventActivity activity;

	SpeechCallback(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SpeechListParserBean data, String url, boolean isFromCache) {
		try {
			// A null reply still empties the list and shows a count of 0.
			activity.showSpeeches(data);
			// The toast comes after showSpeeches has already run on the null reply.
			if (data == null) {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
