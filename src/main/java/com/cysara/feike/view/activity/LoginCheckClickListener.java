/*
 * Guards the favorite toggle behind login. With a stored account it toggles the favorite;
 * otherwise it toasts and opens the configured login screen for result with request code 21.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;

/**
 * 检查登录状态后收藏（取消收藏）的监听器
 */
class LoginCheckClickListener implements View.OnClickListener {
	final ReadDetailActivity activity;
	
	LoginCheckClickListener(ReadDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (AppUtils.getAccount(activity) != null) {
			activity.toggleFavorite();
		} else {
			activity.showToast("您尚未登录");
			activity.startActivityForResult(new Intent(activity, MyApplication.loginActivityClass), 21);
		}
	}
}
