/*
 * A Gson TypeToken that keeps the List<Integer> element type for decoding the steps-status reply.
 */
package com.cysara.feike.view.activity.takingjob;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reply type of learn-plan/steps-status.php: the status of each step, in step order.
 */
class StepsStatusRequest extends TypeToken<List<Integer>> {
	final TakingJobActivity activity;

	StepsStatusRequest(TakingJobActivity activity) {
		this.activity = activity;
	}
}
