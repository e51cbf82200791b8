/*
 * Runs EyeActivity's UI steps on the handler's thread after background work: 0 shows the loaded
 * text, loads recommendations and records the read; 1 reports a load failure and leaves the
 * screen; 2 only records the read.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cysara.feike.common.AppUtils;

class EyeHandler extends Handler {
	final EyeActivity activity;
	
	EyeHandler(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgressDialog();
			
			// The text is set only when hasText accepts it; recommendations and the read record
			// run either way.
			if (AppUtils.hasText(activity.filePath)) {
				activity.textView.setText(activity.filePath);
			}
			
			// Load recommendations.
			activity.loadRecommendations();
			
			// Record the reading action.
			activity.recordLearnAction(activity.getIntent().getStringExtra("KEY_ID"));
			
			break;
		case 1:
			activity.dismissProgressDialog();
			activity.showToast("文档加载失败，请稍后重试");
			activity.onBackPressed();
			break;
		case 2:
			activity.recordLearnAction(activity.getIntent().getStringExtra("KEY_ID"));
			break;
		} // end switch
	}
}
