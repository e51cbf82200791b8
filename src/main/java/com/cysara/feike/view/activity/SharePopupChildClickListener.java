/*
 * An empty click handler for the start-challenge share panel; registering any listener makes the
 * panel consume its own taps.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 开始挑战 - 分享面板本身的点击：不关闭弹窗（面板外的点击由 SharePopupDismissListener 关闭）
 */
class SharePopupChildClickListener implements View.OnClickListener {

	final ChallengeStartActivity activity;

	SharePopupChildClickListener(ChallengeStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
