/*
 * Scrolls the you-may-like screen's scrollView back to the top, animated, each time it runs.
 */
package com.cysara.feike.view.activity;

/**
 * 猜你喜欢 - 滚动至顶端
 */
class RelatedPostRunnable implements Runnable {

	final YouMayLikeActivity activity;

	RelatedPostRunnable(YouMayLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollTo(0, 0);
	}
}
