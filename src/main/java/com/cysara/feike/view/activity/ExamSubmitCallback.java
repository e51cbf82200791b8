/*
 * Handles the submit response. Result code 1 marks the activity OK, increments the KEY_EXAM_COUNT
 * extra on its intent and shows the result popup. Other codes show the server's message, and a
 * null response shows a server-error toast.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class ExamSubmitCallback implements ResponseCallback<BaseParserBean> {
	final ExamActivity activity;
	
	ExamSubmitCallback(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseParserBean data, String originalUrl, boolean isCache) {
		try {
			if (data != null) {
				if (data.getResultCode() == 1) {
					(activity).setResult(Activity.RESULT_OK);
					
					// A missing count reads as 0, so the first success stores 1.
					activity.getIntent().putExtra("KEY_EXAM_COUNT", activity.getIntent().getIntExtra("KEY_EXAM_COUNT", 0) + 1);
					
					activity.showResultPopup();
				} else {
					activity.showToast(data.getMessage());
				}
			} else {	// No data was returned.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.TAG, e);
		}
	}
}
