/*
 * Leaves the screen when the result popup closes, unless resultShown was cleared first, as
 * RetryClickListener does.
 */
package com.cysara.feike.view.activity;

import android.widget.PopupWindow;

/**
 * 结果窗口关闭时的监听器，仅在结果仍处于显示标识时退出
 */
class SubmitOnDismissListener implements PopupWindow.OnDismissListener {
	final PaperActivity activity;
	
	SubmitOnDismissListener(PaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		if (activity.resultShown) {
			activity.goBack();
		}
	}
}
