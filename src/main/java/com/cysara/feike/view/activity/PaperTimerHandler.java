/*
 * Runs a paper's one-minute countdown. Each message 0 adds one second to the activity's status,
 * updates the progress bar and remaining-time text, and posts the next tick a second later. Once
 * sixty seconds have passed, the paper is submitted.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

class PaperTimerHandler extends Handler {
    final PaperActivity activity;

    PaperTimerHandler(PaperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0: {
                // A negative status or a paused activity ends the chain, since no next tick is
                // posted here.
                if (activity.status < 0 || activity.paused) {
                    return;
                }
                activity.status++;
                PaperActivity t = activity;
                // Example: status 59 becomes 60, so the bar is filled, the text reads "00:00", a
                // time-up toast appears and submitPaper runs.
                if (activity.status < 60) {
                    t.pbTime.setProgress(t.status);
                    int restTime = 60 - t.status;
                    t.tvLeftTime.setText(t.formatTime(restTime));
                    t.handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    t.pbTime.setProgress(60);
                    t.tvLeftTime.setText("00:00");
                    t.showToast("限时一分钟已到，现在开始结算分数");
                    activity.submitPaper();
                }
                break;
            }
            default:
                break;
        }

    }

}
