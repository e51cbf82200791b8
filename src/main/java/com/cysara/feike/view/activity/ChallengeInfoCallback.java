/*
 * Handles the challenge-info reply for PaperActivity. It shows the gold count, then loads a paper
 * when daily hearts remain, or toasts and leaves the screen when none remain. A null reply only
 * toasts, and any exception is logged.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.ChallengeInfoParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 刷新挑战信息的回调
 */
class ChallengeInfoCallback implements ResponseCallback<ChallengeInfoParserBean> {
	final PaperActivity activity;
	
	ChallengeInfoCallback(PaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ChallengeInfoParserBean inData, String urlPath, boolean isLocal) {
		try {
			if (inData != null) {
				activity.tvCoinNum.setText(String.valueOf(inData.getGold()));
				// A heart count of zero or below takes the exit branch.
				if (inData.getDailyHeartCount() > 0) {
					activity.loadPaper();
				} else {
					activity.showToast("答题次数已经用完");
					activity.goBack();
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
