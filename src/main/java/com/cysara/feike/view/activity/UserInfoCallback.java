/*
 * Serves two screens with one response type, and the constructor picks which one by leaving the
 * other field null. With ChallengeStartActivity it stores the challenge info and calls
 * updateCounts(). With ChallengeRankActivity it writes the user's rank tip and passes the rank to
 * the rank adapter.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ChallengeInfoParserBean;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

/**
 * 挑战 - 当前用户的挑战信息回调：开始挑战界面更新心数和金币，排行榜界面显示我的排名
 */
class UserInfoCallback implements ResponseCallback<ChallengeInfoParserBean> {

	final ChallengeStartActivity startActivity;
	final ChallengeRankActivity rankActivity;

	UserInfoCallback(ChallengeStartActivity activity) {
		this.startActivity = activity;
		this.rankActivity = null;
	}

	UserInfoCallback(ChallengeRankActivity activity) {
		this.startActivity = null;
		this.rankActivity = activity;
	}

	@Override
	public void onResponse(ChallengeInfoParserBean data, String url, boolean isFromCache) {
		// The screen that is set supplies both the error toast and the log tag.
		BaseActivity activity = startActivity != null ? startActivity : rankActivity;
		try {
			if (data != null) {
				if (startActivity != null) {
					startActivity.challengeInfo = data;
					startActivity.updateCounts();
				} else {
					// A rank of 0 or below counts as unranked and shows my_rank_tip_null. Rank 5
					// formats my_rank_tip with 5. setMyRank receives the raw value in both cases.
					if (data.getRank() > 0) {
						rankActivity.currentText.setText(rankActivity.getString(R.string.my_rank_tip, data.getRank()));
					} else {
						rankActivity.currentText.setText(R.string.my_rank_tip_null);
					}
					rankActivity.adapter.setMyRank(data.getRank());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
