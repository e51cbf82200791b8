/*
 * Hands a parsed guide response to the activity for binding. A null response shows an error toast
 * only when it came from the network, so a missing cache entry stays silent.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.GuideParserBean;
import com.ui.helper.Logger;

class GuideDataCallback implements ResponseCallback<GuideParserBean> {

	final GuideActivity activity;

	GuideDataCallback(final GuideActivity guideActivity) {
		activity = guideActivity;
	}

	@Override
	public void onResponse(GuideParserBean tempObj, String url, boolean memCache) {
		try {
			if (tempObj != null) {
				activity.bindGuide(tempObj);
			} else {
				if (!memCache) {
					activity.showToast("服务器错误");
				}
			}
		} catch (Exception e) {
			Logger.error(GuideActivity.TAG, e);
		}
	}
}
