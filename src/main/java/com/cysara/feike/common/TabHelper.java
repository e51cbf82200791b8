/*
 * Keeps one fragment per TabHost tab, keyed by tab tag, and swaps them in a single container.
 * addTab registers each tab with an empty TabHost content and detaches any fragment restored under
 * that tag; onTabChanged, installed as the TabHost's listener in the constructor, detaches the
 * previous tab's fragment and creates or reattaches the new one. A fragment is created only when
 * its tab is first shown and is then kept, so reattaching reuses the same instance.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Shows one fragment per tab of a TabHost in the container view: switching tabs detaches the
 * fragment shown and adds (or attaches again) the fragment of the new tab.
 */
public class TabHelper implements TabHost.OnTabChangeListener {

	private final FragmentActivity activity;

	private final TabHost tabHost;

	private final int containerId;

	/**
	 * Tab tag to its info; a repeated tag replaces the earlier entry.
	 */
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

	/**
	 * Tab whose fragment is shown now; null before the first change.
	 */
	private TabInfo lastTab;

	public TabHelper(FragmentActivity activity, TabHost tabHost, int containerId) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = containerId;
		tabHost.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<? extends Fragment> fragmentClass, Bundle args) {
		tabSpec.setContent(new EmptyTabFactory(activity));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, fragmentClass, args);

		// A fragment left from a saved state is detached, so only the current tab's is shown.
		info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}

		// Adding the first tab makes it current, which calls onTabChanged, so the entry must
		// already be in the map when tabHost.addTab runs.
		tabs.put(tag, info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = tabs.get(tabId);
		// Reselecting the same tab, or moving between two unknown ids (both null), does nothing.
		if (lastTab != newTab) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			// The old tab may have no fragment if it was never shown.
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			// An id with no entry only hides the old fragment and leaves the container empty.
			if (newTab != null) {
				if (newTab.fragment == null) {
					// Created from the class name with the tab's args and added under the tab tag,
					// so addTab's findFragmentByTag finds it after a restore.
					newTab.fragment = Fragment.instantiate(activity, newTab.fragmentClass.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}
			lastTab = newTab;
			ft.commit();
			// Runs the transaction at once so the new fragment is in place when this method
			// returns.
			activity.getSupportFragmentManager().executePendingTransactions();
		}
	}

	/**
	 * Tag, class and args are fixed at addTab; fragment is filled when the tab is first shown and
	 * kept for reuse.
	 */
	static final class TabInfo {
		final String tag;
		final Class<? extends Fragment> fragmentClass;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
			this.tag = tag;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}

	/**
	 * The TabHost's own content is an empty view; the fragment is shown in the container.
	 */
	static class EmptyTabFactory implements TabHost.TabContentFactory {
		private final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			// A zero-size placeholder, so the TabHost's own content takes no room.
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}
}
