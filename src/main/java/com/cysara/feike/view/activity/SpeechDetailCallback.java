/*
 * Stores the speech details from the server reply on SpeechDetailActivity, then calls updateViews.
 * A null reply shows a generic error toast instead.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.SpeechDetailsParseBean;

class SpeechDetailCallback implements
		ResponseCallback<SpeechDetailsParseBean> {
	final SpeechDetailActivity activity;

	SpeechDetailCallback(SpeechDetailActivity speechDetailActivity) {
		this.activity=speechDetailActivity;
	}

	@Override
	public void onResponse(SpeechDetailsParseBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				activity.speechDetails = bean;
				// guessKeyword is set to the url passed to this callback, not to a field of the
				// reply.
				activity.guessKeyword = url;
				activity.updateViews();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
