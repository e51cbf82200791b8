/*
 * Scrolls the answer screen's scrollView smoothly back to its top-left corner whenever it is run.
 */
package com.cysara.feike.view.activity;

/**
 * 微问答 - 滚动至顶端
 */
class AnswerScrollRunnable implements Runnable {

	final AnswerActivity activity;

	AnswerScrollRunnable(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollTo(0, 0);
	}
}
