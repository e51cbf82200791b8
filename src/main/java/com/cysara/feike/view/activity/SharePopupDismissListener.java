/*
 * Closes the start-challenge screen's share popup on click, so popupWindow must already exist when
 * it fires.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 开始挑战 - 点击分享面板外的区域：关闭弹窗
 */
class SharePopupDismissListener implements View.OnClickListener {

	final ChallengeStartActivity activity;

	SharePopupDismissListener(ChallengeStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
