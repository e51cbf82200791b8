/*
 * Scrolls the read list screen's scrollView to its top whenever it runs, keeping only a reference
 * to that screen.
 */
package com.cysara.feike.view.activity;

/**
 * 查看微读列表 - 滚动至顶端的回调
 */
class ReadScrollToTopRunnable implements Runnable {
	final ReadActivity activity;

	ReadScrollToTopRunnable(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Animates the scroll view back to its top-left corner.
		activity.scrollView.smoothScrollTo(0, 0);
	}
}
