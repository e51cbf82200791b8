/*
 * Applies the fetched profile to UserInfoActivity. A non-null bean is stored and bound to the
 * views, a null one shows 服务器错误, and exceptions are logged under UserInfoActivity.TAG.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.UserInfoParserBean;

class UserProfileCallback implements
		ResponseCallback<UserInfoParserBean> {
	final UserInfoActivity activity;

	UserProfileCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	@Override
	public void onResponse(UserInfoParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				// userInfo is set before bindUserInfo so binding reads the new data. Other
				// listeners check it for null.
				activity.userInfo = bean;
				activity.bindUserInfo();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(UserInfoActivity.TAG, e);
		}
	}
}
