/*
 * Handles the challenge detail request. It stores the whole reply in activity.challengeInfo and
 * then calls showChallenge, which reads it. A null reply keeps the previous detail and shows a
 * toast.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ChallengeDetailParserBean;
import com.ui.helper.Logger;

/**
 * 挑战详情回调
 */
class ChallengeDetailCallback implements ResponseCallback<ChallengeDetailParserBean> {

	final ChallengeDetailActivity activity;

	ChallengeDetailCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeDetailParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				activity.challengeInfo = data;
				activity.showChallenge();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
