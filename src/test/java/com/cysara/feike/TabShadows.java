/*
 * Robolectric shadows that replace its own for ActivityGroup, TabActivity, TabHost and
 * TabHost.TabSpec. The last three declare no @Implementation, so the framework code runs
 * unchanged. The one override, getCurrentActivity, calls the real ActivityGroup method through a
 * @Direct reflector. That skips the shadow and asks the group's LocalActivityManager for the tab
 * screen being shown.
 */
package com.cysara.feike;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part for tab screens, for every test (src/test/resources/robolectric.properties): Robolectric's own
 * shadows of ActivityGroup, TabActivity and TabHost embed no tab screens; with these, the framework's own TabHost,
 * TabActivity and LocalActivityManager run each tab's screen as on a device. shadowOf() of an ActivityGroup still
 * gives a ShadowActivityGroup; a TabActivity or TabHost has none of Robolectric's own shadows: cast a TabActivity
 * to Activity for shadowOf().
 */
public final class TabShadows
{
	/**
	 * Only holds the nested shadow classes; never instantiated.
	 */
	private TabShadows()
	{
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivityGroup
	{
		@RealObject
		private ActivityGroup group;

		@Implementation
		@Override
		protected Activity getCurrentActivity()
		{
			return reflector(ActivityGroupReflector.class, group).getCurrentActivity();
		}
	}

	/**
	 * Extends RealActivityGroup because TabActivity is an ActivityGroup, so tab screens keep the
	 * real getCurrentActivity.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup
	{
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup
	{
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}

	@ForType(ActivityGroup.class)
	interface ActivityGroupReflector
	{
		@Direct
		Activity getCurrentActivity();
	}
}
