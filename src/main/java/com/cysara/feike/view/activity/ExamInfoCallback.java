/*
 * Fills the exam row of the course detail screen from the exam info reply, showing the score and
 * rank or hiding the row.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ExamInfoParserBean;
import com.winnovo.feiclass.chj.R;

/**
 * 考试信息回调
 *
 */

class ExamInfoCallback implements ResponseCallback<ExamInfoParserBean> {

	final ClassDetailActivity activity;

	ExamInfoCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ExamInfoParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				activity.examInfo = data;
				// A negative score hides the row; zero or more shows it.
				if (activity.examInfo.getScore() >= 0) {
					TextView scoreView = (TextView) activity.examRow.findViewById(R.id.class_detail_row_exam_score);
					TextView infoView = (TextView) activity.examRow.findViewById(R.id.class_detail_row_exam_info);
					Button button = (Button) activity.examRow.findViewById(R.id.class_detail_row_exam_detail);
					scoreView.setText(String.valueOf(activity.examInfo.getScore()));
					// Beaten count is rankReverse minus 1, never negative: rankReverse 5 shows 4;
					// 1 or 0 shows 0.
					infoView.setText("分 (你已打败" + (activity.examInfo.getRankReverse() - 1 > 0 ? activity.examInfo.getRankReverse() - 1 : 0) + "个学友)");
					// The listener receives this callback and reads examInfo when clicked, so it
					// sees the latest reply.
					button.setOnClickListener(new ExamDetailClickListener(this));
					activity.examRow.setVisibility(View.VISIBLE);
				} else {
					activity.examRow.setVisibility(View.GONE);
				}
			} else {
				// A null reply keeps the old examInfo and the row as it was.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ClassDetailActivity.TAG, e);
		}
	}
}
