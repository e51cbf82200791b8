/*
 * Handles the exam detail response: a non-null result is stored as examDetail, then the current
 * question is shown with the input or the choice layout; a null result only shows a server-error
 * toast.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.ExamDetailParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class ExamDetailCallback implements ResponseCallback<ExamDetailParserBean> {
	final ExamDetailActivity activity;
	
	ExamDetailCallback(ExamDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ExamDetailParserBean data, String originalUrl, boolean isCache) {
		try {
			if (data != null) {
				activity.examDetail = data;
				
				// Type 3 is shown as an input question.
				if (activity.getCurrentQuestion().getType() == 3) {
					activity.showInputQuestion();
				} else {
					activity.showChoiceQuestion();
				}
			} else {	// No data was returned.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Exceptions from storing the data or showing the question are logged and not
			// rethrown.
			Logger.error(activity.TAG, e);
		}
	}
}
