/*
 * Passes the notices from a news list response to LoginActivity.showNotices, shows a toast when
 * the body is null, and logs any exception under the activity's tag.
 */
package com.cysara.feike.view.activity.user;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.news.NewListParseBean;

class NewsCallback implements ResponseCallback<NewListParseBean> {
	final LoginActivity activity;

	NewsCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NewListParseBean responseBody,
                  String originalText, boolean fromCache) {
		try {
			if (responseBody != null) {
				activity.showNotices(responseBody.getContent());
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
