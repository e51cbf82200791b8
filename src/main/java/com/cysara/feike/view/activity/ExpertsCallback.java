/*
 * Handles the experts request on the ask screen. It stores the reply's content in activity.experts
 * before showExperts draws the choices, and logs errors under the activity's TAG.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ExpertsParserBean;
import com.ui.helper.Logger;

/**
 * 提问 - 专家列表回调
 */
class ExpertsCallback implements ResponseCallback<ExpertsParserBean> {

	final AskAddActivity activity;

	ExpertsCallback(AskAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ExpertsParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// The list is stored before showExperts, because ExpertClickListener later reads
				// these same indexes.
				activity.experts = data.getContent();
				activity.showExperts();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.TAG, e);
		}
	}
}
