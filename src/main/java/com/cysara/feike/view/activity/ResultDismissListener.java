/*
 * Runs when the result popup closes: clears the showing flag in examData and goes back only if
 * isBackWhenDismiss is set.
 */
package com.cysara.feike.view.activity;

import android.widget.PopupWindow;

class ResultDismissListener implements PopupWindow.OnDismissListener {
	final ExamActivity activity;
	
	ResultDismissListener(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.examData.setShowResultPW(false);
		if (activity.examData.isBackWhenDismiss()) {
			activity.goBack();
		}
	}
}
