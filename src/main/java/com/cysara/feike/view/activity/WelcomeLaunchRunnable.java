/*
 * Leaves the welcome screen: starts WelcomeActivity.homeActivityClass and finishes the welcome
 * activity, so back navigation does not return to it.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.content.Intent;

class WelcomeLaunchRunnable implements Runnable {
	final WelcomeActivity activity;

	WelcomeLaunchRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Context applicationContext = activity.getApplicationContext();
		Intent intent = new Intent(applicationContext, WelcomeActivity.homeActivityClass);
		activity.startActivity(intent);
		activity.finish();
	}
}
