/*
 * Loads the current user's like state for a challenge into loveState and redraws the like buttons.
 * A null reply shows a server-error toast, and exceptions are only logged.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.LovedParserBean;
import com.ui.helper.Logger;

/**
 * 挑战详情 - 我的喜欢状态回调：0 未选择，1 喜欢，2 不喜欢
 */
class LoveStateCallback implements ResponseCallback<LovedParserBean> {

	final ChallengeDetailActivity activity;

	LoveStateCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(LovedParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				activity.loveState = data.getLoved();
				activity.updateLoveButtons();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
