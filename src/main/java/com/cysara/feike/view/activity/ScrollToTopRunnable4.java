package com.cysara.feike.view.activity;

/**
 * Smoothly scrolls relatedClassesScrollView back to (0, 0).
 */
class ScrollToTopRunnable4 implements Runnable {
	final SpeechGuessActivity activity;

	ScrollToTopRunnable4(SpeechGuessActivity speechGuessActivity) {
		this.activity=speechGuessActivity;
	}

	@Override
	public void run() {
		activity.relatedClassesScrollView.smoothScrollTo(0, 0);
	}

}
