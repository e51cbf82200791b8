/*
 * Applies an exam-details response to ExamDetailsActivity's package-visible views. It fills the
 * text fields, formats the attempt limit and enables or disables the start button. It then creates
 * the ranking fragment or refreshes the existing one. A null result shows a server-error toast,
 * and any exception is logged with the activity's tag.
 */
package com.cysara.feike.view.activity.exam;

import android.util.TypedValue;

import com.cysara.feike.domain.exam.ExamDetails;
import com.winnovo.feiclass.chj.R;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class ExamDetailsCallback implements ResponseCallback<ExamDetails> {
	final ExamDetailsActivity activity;

	ExamDetailsCallback(ExamDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ExamDetails result, String cacheKey, boolean fromCache) {
		try {
			if (result != null) {
				activity.nameView.setText(result.getTitle());
				activity.descriptionView.setText(result.getDescription());
				activity.scoreTotalView.setText(String.valueOf(result.getScoreTotal()));
				activity.scorePassView.setText(String.valueOf(result.getScorePass()));
				activity.timeLimitView.setText(String.valueOf(result.getTimeLimit()));
				activity.currentTimesView.setText(String.valueOf(result.getUserTakeExamTimesCount()));
				// This limit drives both the display and the button. Because && binds tighter than
				// ||, the button is enabled when limit > 0 and attempts < limit, or when limit <
				// 0. For example, limit 3 with 2 attempts enables it, limit 3 with 3 attempts or
				// limit 0 disables it, and limit -1 always enables it.
				int examTimesLimit = result.getTakeExamTimesLimit();
				// A negative limit is shown as the unlimited text, in the activity's stored
				// typeface at 14sp, instead of a number.
				if (result.getTakeExamTimesLimit() >= 0) {
					activity.maxTimesView.setText(String.valueOf(examTimesLimit));
				} else {
					activity.maxTimesView.setTypeface(activity.typeface);
					activity.maxTimesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					activity.maxTimesView.setText("无限");
				}

				// 考试次数限制
				activity.actionView.setEnabled(examTimesLimit > 0 && examTimesLimit > result.getUserTakeExamTimesCount() || examTimesLimit < 0);

				// 排行榜
				if (activity.rankFragment == null) {
					// The first response creates the ranking fragment for the returned exam id.
					// Later responses, such as after a retake, call refresh on it, so the frame
					// never gets a second fragment.
					activity.rankFragment = ExamRankFragment.newInstance(result.getId());
					activity.getSupportFragmentManager().beginTransaction().add(R.id.exam_details_rank_frame, activity.rankFragment).commit();
				} else {
					activity.rankFragment.refresh();
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
