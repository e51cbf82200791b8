/*
 * Runnable that sets the given view back to enabled when it runs.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 恢复控件可用状态
 */
class EnableViewRunnable implements Runnable {

	final ClassDetailActivity activity;
	
	private View view;
	
	public EnableViewRunnable(ClassDetailActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
