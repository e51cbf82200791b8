/*
 * Retry handler: it clears isBackWhenDismiss before dismissing the popup, so the dismiss listener
 * stays on this screen, and then reloads the paper.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class ResultRetryClickListener implements View.OnClickListener {
	final ExamActivity activity;
	
	ResultRetryClickListener(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.examData.setBackWhenDismiss(false);
		if (activity.resultPopup != null && activity.resultPopup.isShowing()) {
			activity.resultPopup.dismiss();
		}
		
		activity.loadPaper();
	}
}
