/*
 * Takes the introduction text from the server reply, keeps it in UserInfoActivity's
 * expertIntroduction and shows it in introTv. A null reply shows a generic error toast, and
 * exceptions are only logged.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.IntroParserBean;

class IntroCallback implements ResponseCallback<IntroParserBean> {
	final UserInfoActivity activity;

	IntroCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	@Override
	public void onResponse(IntroParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				activity.expertIntroduction = bean.getIntroduce();
				activity.introTv.setText(activity.expertIntroduction);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(UserInfoActivity.TAG, e);
		}
	}
}
