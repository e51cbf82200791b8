/*
 * Click handler that closes ExamActivity's result popup; the null and isShowing checks make a
 * click do nothing when no popup exists or it is already closed.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener {
	final ExamActivity activity;
	
	ConfirmDismissClickListener(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.resultPopup != null && activity.resultPopup.isShowing()) {
			activity.resultPopup.dismiss();
		}
	}
}
