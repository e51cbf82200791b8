/*
 * Works like the joined-list reply, but for medals. It stores the list, its size and a new adapter
 * on the challenge screen, then redraws tab 2 only while the medal tab is selected.
 */
package com.cysara.feike.view.activity;

import java.util.ArrayList;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.control.adapter.ChallengeMedalAdapter;
import com.cysara.feike.domain.ChallengeMedalParserBean;
import com.cysara.feike.domain.ChallengeMedalParserBean.ChallengeMedalContentParserBean;
import com.ui.helper.Logger;

/**
 * 微挑战 - 我的勋章列表回调
 */
class MedalListCallback implements ResponseCallback<ChallengeMedalParserBean> {

	final ChallengeActivity activity;

	MedalListCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ChallengeMedalParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// An absent content list is replaced by an empty one, so medalCount becomes 0.
				activity.medalList = data.getContent() != null ? data.getContent()
						: new ArrayList<ChallengeMedalContentParserBean>();
				activity.medalCount = activity.medalList.size();
				activity.medalAdapter = new ChallengeMedalAdapter(activity, activity.medalList);
				// While another tab is showing, the data is only stored.
				if (activity.medalTab.isSelected()) {
					activity.switchTab(2);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
