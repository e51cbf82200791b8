/*
 * Handles the server reply to a follow or unfollow request from UserInfoActivity. On result code 1
 * it flips isFollowed, toasts the outcome and swaps the right title button between the cancel and
 * add icons. Any other code toasts the server message, and a null reply toasts a generic error.
 */
package com.cysara.feike.view.activity;

import android.widget.Button;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.BaseParserBean;
import com.winnovo.feiclass.chj.R;

class FollowActionCallback implements ResponseCallback<BaseParserBean> {
	final UserInfoActivity activity;

	FollowActionCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	@Override
	public void onResponse(BaseParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				if (bean.getResultCode() == 1) {
					// The flag is inverted rather than read from the reply, so it only stays
					// correct if the request asked for the opposite of the current state.
					activity.isFollowed = !activity.isFollowed;
					activity.showToast((activity.isFollowed ? "加" : "取消")
							+ "关注成功！");
					// The icon matches the new state: cancel when followed, add when not.
					if (activity.isFollowed) {
						((Button) activity
								.findViewById(R.id.common_title_btn_right1))
								.setBackgroundResource(R.drawable.icon_title_cancel_selector);
					} else {
						((Button) activity
								.findViewById(R.id.common_title_btn_right1))
								.setBackgroundResource(R.drawable.icon_title_add_selector);
					}
				} else {
					activity.showToast(bean.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Failures, such as a missing view or a view that is not a Button, are only logged.
			Logger.error(UserInfoActivity.TAG, e);
		}
	}
}
