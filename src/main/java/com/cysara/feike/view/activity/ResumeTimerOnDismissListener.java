/*
 * Unpauses the round when a popup closes and restarts the one-second timer. Pending message 0 is
 * removed first, so only one tick stays queued.
 */
package com.cysara.feike.view.activity;

import android.widget.PopupWindow;

/**
 * 窗口关闭后恢复计时的监听器
 */
class ResumeTimerOnDismissListener implements PopupWindow.OnDismissListener {
	final PaperActivity activity;

	ResumeTimerOnDismissListener(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.paused = false;
		activity.handler.removeMessages(0);
		activity.handler.sendEmptyMessageDelayed(0, 1000);
	}

}
