/*
 * Receives the per-step status list for the job home and only writes it to the debug log under
 * TakingJobActivity.TAG.
 */
package com.cysara.feike.view.activity.takingjob;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

import java.util.List;

/**
 * Reply of learn-plan/steps-status.php. The job home has no view for the step states, so they are
 * only logged.
 */
class StepsStatusCallback implements ResponseCallback<List<Integer>> {
	final TakingJobActivity activity;

	StepsStatusCallback(TakingJobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<Integer> result, String rawJson, boolean fromCache) {
		// A null list is logged as "null"; nothing on screen changes either way.
		Logger.debug(TakingJobActivity.TAG, "steps status = " + result);
	}
}
