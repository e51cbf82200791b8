/*
 * Reads SP_MAIN_HAS_LEADER once in initData. If it is set, WelcomeLaunchRunnable is posted on a
 * Handler after SPLASH_DELAY ms. Otherwise LeaderActivity starts and the splash finishes at once.
 * launchRunnable is kept only so onDestroy can remove the pending post.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

/**
 * Launcher splash. On the first run it opens the guide (LeaderActivity, which marks itself shown
 * in SP_MAIN_HAS_LEADER); afterwards it waits a moment and opens the home screen.
 */
public class WelcomeActivity extends BaseActivity {

	/** The home screen the app opens into. */
	public static Class<? extends Activity> homeActivityClass = MainActivity.class;

	/**
	 * In milliseconds: the splash stays about one and a half seconds before WelcomeLaunchRunnable
	 * runs.
	 */
	private static final long SPLASH_DELAY = 1500;

	/**
	 * Created at field initialisation, so it posts to the thread that constructs the activity.
	 */
	private final Handler handler = new Handler();

	private Runnable launchRunnable;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initData() {
		if (AppUtils.getBooleanPref(this, "SP_MAIN_HAS_LEADER", false)) {
			launchRunnable = new WelcomeLaunchRunnable(this);
			handler.postDelayed(launchRunnable, SPLASH_DELAY);
		} else {
			startActivity(new Intent(this, LeaderActivity.class));
			// finish() removes the splash from the back stack, so Back from the guide does not
			// return here.
			finish();
		}
	}

	/**
	 * Nothing on the splash is clickable.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early does not open the home screen later.
		if (launchRunnable != null) {
			handler.removeCallbacks(launchRunnable);
		}
		super.onDestroy();
	}
}
