/*
 * Handles the reply to giving a heart on the challenge start screen. The server message always
 * shows. On result code 1 it reloads the user's heart count and the first rank page.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * 开始挑战 - 送心回调：成功后重新加载心数和排名第一页
 */
class GiveHeartCallback implements ResponseCallback<BaseParserBean> {

	final ChallengeStartActivity activity;
	private final int position;

	GiveHeartCallback(ChallengeStartActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResponse(BaseParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				activity.showToast(data.getMessage());
				if (data.getResultCode() == 1) {
					// The row position only appears in this debug log and does not affect the
					// reload.
					Logger.debug(activity.logTag, "heart given to rank row " + position);
					activity.loadUserInfo();
					// Reloading page 1 makes ChallengeStartRankCallback build a new adapter, so
					// the list shows the updated ranking from the top.
					activity.loadRankList(false, 1);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
