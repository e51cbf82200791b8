/*
 * Base for ViewPager page listeners that must not keep their activity alive: subclasses read the
 * activity through getTarget() and handle null, and scroll-state changes are ignored.
 */
package com.cysara.feike.view.activity;

import java.lang.ref.WeakReference;

import android.app.Activity;
import android.support.v4.view.ViewPager;

/**
 * 页面切换监听：只弱引用目标界面，界面销毁后 getTarget() 返回 null
 */
abstract class UiPageChangeListener implements ViewPager.OnPageChangeListener {

	private final WeakReference<Activity> target;

	UiPageChangeListener(Activity target) {
		this.target = new WeakReference<Activity>(target);
	}

	/**
	 * The cast is unchecked, so asking for the wrong Activity subclass fails with
	 * ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	<T extends Activity> T getTarget() {
		return (T) target.get();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
