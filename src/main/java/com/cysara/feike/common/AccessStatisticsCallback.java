/*
 * Holds no UI state, so it can be given to ApiClient.execute from anywhere in the package. A null
 * bean, which is how ApiClient reports any failure, is logged as not reported.
 */
package com.cysara.feike.common;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Answer of the access statistics report; nothing is shown, the outcome is only logged.
 */
class AccessStatisticsCallback implements ResponseCallback<BaseParserBean> {

	private static final String TAG = AccessStatisticsCallback.class.getName();

	AccessStatisticsCallback() {
	}

	@Override
	public void onResponse(BaseParserBean bean, String rawJson, boolean fromCache) {
		if (bean == null) {
			Logger.debug(TAG, "access statistics not reported");
		} else {
			Logger.debug(TAG, "access statistics reported: " + bean.getResultCode() + " " + bean.getMessage());
		}
	}
}
