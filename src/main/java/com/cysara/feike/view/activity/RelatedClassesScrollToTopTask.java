/*
 * Smoothly scrolls the activity's ScrollView back to its top-left corner each time it runs.
 */
package com.cysara.feike.view.activity;

/**
 * 把ScrollView滚动到顶部
 * 
 */
class RelatedClassesScrollToTopTask implements Runnable {
	final RelatedClassesActivity activity;

	RelatedClassesScrollToTopTask(RelatedClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollTo(0, 0);
	}
}
