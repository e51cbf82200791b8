/*
 * Sends the title bar's back click to BaseActivity.goBack.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 标题栏返回按钮
 */
class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
