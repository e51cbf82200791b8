/*
 * Receives the study plan details fetched for a push and passes them, with the application context
 * given at construction, to JpushReceiver.openStudyNotification with ClassDetailActivity as the
 * screen to open.
 */
package com.cysara.feike.control;

import android.content.Context;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.StudyProParserBean;
import com.cysara.feike.view.activity.ClassDetailActivity;

/**
 * Details of a study plan push: shown as a notification that opens the pushed class of the plan.
 */
class PlanDetailCallback implements ResponseCallback<StudyProParserBean> {

	final JpushReceiver receiver;

	private final Context appContext;

	PlanDetailCallback(JpushReceiver receiver, Context appContext) {
		this.receiver = receiver;
		this.appContext = appContext;
	}

	@Override
	public void onResponse(StudyProParserBean bean, String rawJson, boolean fromCache) {
		// Without details, or without the resource id that keys the notification, nothing is shown.
		if (bean != null && bean.getResId() != null) {
			receiver.openStudyNotification(appContext, bean, ClassDetailActivity.class);
		}
	}
}
