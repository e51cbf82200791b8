/*
 * Dismisses PaperActivity's popup if one exists and is showing, so a click with no open popup does
 * nothing.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 窗口关闭监听器
 */
class PopupCloseClickListener implements View.OnClickListener {
	final PaperActivity activity;
	
	PopupCloseClickListener(PaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
