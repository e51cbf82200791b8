/*
 * Click handler that closes ExamActivity's result popup if it exists and is showing; otherwise the
 * click does nothing.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class ResultDialogDismissListener implements View.OnClickListener {
	final ExamActivity activity;
	
	ResultDialogDismissListener(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.resultPopup != null && activity.resultPopup.isShowing()) {
			activity.resultPopup.dismiss();
		}
	}
}
