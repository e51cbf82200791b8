/*
 * Hosts tab activities inside an ActivityGroup. openTabWithExtras starts the tab's activity
 * through the local activity manager and puts its window's decor view into contentLayout in place
 * of whatever was there. It then moves the selected mark from the previous container to the new
 * one. Subclasses must set contentLayout in initLayout, before any tab is opened.
 */
package com.ui.core.view.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Home screen with tabs: each tab is an activity started inside contentLayout. onCreate runs
 * initLayout, then initData.
 */
public abstract class BaseTabActivity extends ActivityGroup implements View.OnClickListener {

	protected String logTag = getClass().getName();

	/** Holds the open tab's view; set by initLayout. */
	protected ViewGroup contentLayout;

	/** Container id of the open tab, below 0 before any tab is opened. */
	protected int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
	}

	protected abstract void initLayout();

	protected abstract void initData();

	/**
	 * Shows the tab of the container as selected or not.
	 */
	protected abstract void setTabSelected(int containerId, boolean selected);

	protected void openTab(int containerId, Class<? extends Activity> activityClass) {
		openTabWithExtras(containerId, activityClass, null);
	}

	/**
	 * Starts the activity in contentLayout, and marks its container's tab as the selected one.
	 */
	protected void openTabWithExtras(int containerId, Class<? extends Activity> activityClass, Bundle extras) {
		Intent intent = new Intent(this, activityClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// The class name is the id in the local activity manager, so each activity class has a
		// single entry there.
		Window window = getLocalActivityManager().startActivity(activityClass.getName(), intent);
		contentLayout.removeAllViews();
		contentLayout.addView(window.getDecorView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Reopening the open tab still replaces the view but leaves the selection as it is. Ids
		// below 0 count as no open tab, so containers need ids of 0 or more.
		if (currentTab != containerId) {
			if (currentTab >= 0) {
				setTabSelected(currentTab, false);
			}
			setTabSelected(containerId, true);
			currentTab = containerId;
		}
	}
}
