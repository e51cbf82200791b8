package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 重新挑战的监听器
 */
class RetryClickListener implements View.OnClickListener {
	final PaperActivity activity;
	
	RetryClickListener(PaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// resultShown is cleared before dismiss so that a dismiss listener checking it, such as
		// SubmitOnDismissListener, does not call goBack during a retry.
		activity.resultShown = false;
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		activity.loadChallengeInfo();
	}
}
