/*
 * Applies the server's follow status for the viewed user to UserInfoActivity. It stores
 * isFollowedByMe in isFollowed and shows the cancel icon when followed or the add icon otherwise.
 * This is the same icon mapping that FollowActionCallback uses.
 */
package com.cysara.feike.view.activity;

import android.widget.Button;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.FollowedParserBean;
import com.winnovo.feiclass.chj.R;

class FollowStatusCallback implements ResponseCallback<FollowedParserBean> {
	final UserInfoActivity activity;

	FollowStatusCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	@Override
	public void onResponse(FollowedParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				// The flag is set directly from the reply here, so any earlier local value is
				// replaced.
				activity.isFollowed = bean.isFollowedByMe();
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
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Errors are only logged; no toast is shown for them.
			Logger.error(UserInfoActivity.TAG, e);
		}
	}
}
