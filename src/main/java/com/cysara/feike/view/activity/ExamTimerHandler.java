/*
 * Countdown ticker for ExamActivity: each message 0 adds one second to examData's cost, updates
 * the progress bar and remaining-time text, and posts the next tick a second later; once the cost
 * reaches totalSeconds, it submits the exam instead.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

class ExamTimerHandler extends Handler {
	final ExamActivity activity;
	
	ExamTimerHandler(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A negative cost or paused time drops the tick without posting another, so counting
			// stops until message 0 is sent again. For totalSeconds 600 and cost 599, the tick
			// makes it 600, so the else branch submits 600.
			if (activity.examData.getCostSeconds() >= 0 && !activity.examData.isPauseTime()) {
				activity.examData.setCostSeconds(activity.examData.getCostSeconds() + 1);
				if (activity.examData.getCostSeconds() < activity.totalSeconds) {
					activity.progressBar.setProgress(activity.totalSeconds - activity.examData.getCostSeconds());
					activity.leftTimeText.setText(activity.formatTime(activity.totalSeconds - activity.examData.getCostSeconds()));
					
					activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					activity.progressBar.setProgress(0);
					activity.leftTimeText.setText("00:00");
					activity.showToast("限时一分钟已到，现在开始结算分数");
					
					activity.submitExam(activity.examData.getCostSeconds());
				}
			}
			
			break;
		} // end switch
	}
}
