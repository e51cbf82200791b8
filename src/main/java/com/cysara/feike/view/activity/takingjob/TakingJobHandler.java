/*
 * Holds TakingJobActivity so that work can be posted to the main thread.
 */
package com.cysara.feike.view.activity.takingjob;

import android.os.Handler;

/**
 * The job home's handler. No message is sent to it.
 */
class TakingJobHandler extends Handler {
	/**
	 * Kept for posting code; handleMessage is not overridden here.
	 */
	final TakingJobActivity activity;

	TakingJobHandler(TakingJobActivity activity) {
		this.activity = activity;
	}
}
