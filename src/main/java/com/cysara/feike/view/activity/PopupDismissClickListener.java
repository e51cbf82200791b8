/*
 * Closes PaperActivity's popup on click. The null and isShowing checks make it a no-op when
 * nothing is open, and dismissing runs any dismiss listener the popup has.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 关闭弹出窗口的监听器
 */
class PopupDismissClickListener implements View.OnClickListener {
	final PaperActivity activity;
	
	PopupDismissClickListener(PaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
