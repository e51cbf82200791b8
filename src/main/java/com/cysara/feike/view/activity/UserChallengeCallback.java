/*
 * Handles the user's challenge list for UserInfoActivity. It normalises the content, replaces
 * challengeAdapter on the activity, and draws the count, list and layout only when tabRight is
 * selected. A null bean shows a server-error toast, and exceptions are logged instead of reaching
 * the caller.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.control.adapter.ChallengeListAdapter;
import com.cysara.feike.domain.MyChallengeParserBean;

import java.util.ArrayList;

/**
 * Builds the challenge adapter whenever data arrives, but shows it and the record count only if
 * the right tab is still selected.
 */
class UserChallengeCallback implements
		ResponseCallback<MyChallengeParserBean> {
	final UserInfoActivity activity;

	UserChallengeCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	/**
	 * The response is applied whether or not it came from cache, since fromCache is never checked.
	 */
	@Override
	public void onResponse(MyChallengeParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				// A null list becomes empty, so the adapter and the count ("共有0条记录") still work.
				if (bean.getContent() == null) {
					bean.setContent(new ArrayList<>());
				}
				// Stored regardless of tab, because UserInfoListItemClickListener reads
				// challengeAdapter.
				activity.challengeAdapter = new ChallengeListAdapter(
						activity, bean.getContent());
				if (activity.tabRight.isSelected()) {
					// The count comes from the normalised list, so five challenges show 共有5条记录 and
					// an empty one shows 共有0条记录.
					activity.textBar.setText("共有" + bean.getContent().size()
							+ "条记录");
					// The list view always receives the adapter built just above, so the shown
					// rows match the count written to textBar.
					activity.listView.setAdapter(activity.challengeAdapter);
					activity.listLayout.setVisibility(View.VISIBLE);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(UserInfoActivity.TAG, e);
		}
	}
}
