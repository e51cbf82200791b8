/*
 * Keeps the guide's indicator dots in step with the ViewPager. Only page selection matters here,
 * and the selected page index goes straight to setSelectedDot.
 */
package com.cysara.feike.view.activity;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(final GuideActivity guideActivity) {
		activity = guideActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// show selected dot
		activity.setSelectedDot(arg0);
	}
}
