/*
 * Click handler that opens the exam detail screen with the paper id, class id, attempt counts,
 * plan id and answer-display flag.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 考试详情监听
 *
 */

class ExamDetailClickListener implements View.OnClickListener {

	/**
	 * Holds the ExamInfoCallback despite the field name; the detail activity is reached through
	 * its own activity field.
	 */
	final ExamInfoCallback activity;

	ExamDetailClickListener(ExamInfoCallback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, ExamDetailActivity.class);
		intent.putExtra("KEY_ID", activity.activity.examInfo.getExamPaperId());
		intent.putExtra("KEY_CLASS_ID", activity.activity.getIntent().getStringExtra("KEY_ID"));
		// Current attempt count and the allowed maximum travel as separate extras.
		intent.putExtra("KEY_EXAM_COUNT", activity.activity.examInfo.getExamCountCurrent());
		intent.putExtra("KEY_EXAM_TOTAL_COUNT", activity.activity.examInfo.getExamCountMax());
		intent.putExtra("KEY_PLAN_ID", activity.activity.planId);
		intent.putExtra("KEY_SHOW_CORRECT", activity.activity.examInfo.isDisplayAnswers());
		activity.activity.startActivity(intent);
	}
}
