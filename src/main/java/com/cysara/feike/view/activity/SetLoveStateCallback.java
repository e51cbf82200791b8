/*
 * Applies a like or dislike choice on the challenge detail screen once the server accepts it. The
 * requested state, fixed at construction, becomes loveState only on result code 1.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * 挑战详情 - 设置喜欢/不喜欢回调：成功后采用请求的状态
 */
class SetLoveStateCallback implements ResponseCallback<BaseParserBean> {

	final ChallengeDetailActivity activity;
	private final int loveState;

	SetLoveStateCallback(ChallengeDetailActivity activity, int loveState) {
		this.activity = activity;
		this.loveState = loveState;
	}

	@Override
	public void onResponse(BaseParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				if (data.getResultCode() == 1) {
					activity.loveState = loveState;
					activity.updateLoveButtons();
				} else {
					// On refusal the server message is shown, loveState keeps its old value and
					// the buttons are not redrawn.
					activity.showToast(data.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
