/*
 * Holds its SpeechGuessActivity and, each time run() is called, resets that activity's
 * related-classes scroll view. Whoever posts it decides when that happens.
 */
package com.cysara.feike.view.activity;

/**
 * Smoothly scrolls relatedClassesScrollView back to (0, 0).
 */
class GuessScrollToTopRunnable implements Runnable {
	final SpeechGuessActivity activity;

	GuessScrollToTopRunnable(SpeechGuessActivity speechGuessActivity) {
		this.activity=speechGuessActivity;
	}

	@Override
	public void run() {
		activity.relatedClassesScrollView.smoothScrollTo(0, 0);
	}

}
