/*
 * Main-thread handler that turns voice test messages into UI changes on the oral details screen,
 * keyed by msg.what. The progress dialog shown on 1 is dismissed on 2 or 3, and the button tag is
 * reset to false there.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cysara.feike.domain.SubmitOralTestResultParserBean;

/**
 * Handles the voice test messages of OralDetailsActivity: 1 while recognizing and submitting, 2 with
 * the submit result (opens the result screen), 3 on an error (obj holds the description, if any).
 * After 2 or 3 the voice test button starts a new test again.
 */
class ResultHandler extends Handler {

    final OralDetailsActivity activity;

    ResultHandler(OralDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showProgressDialog("正在评分，请稍候...");
                break;
            case 2:
                activity.dismissProgressDialog();
                activity.voiceTestButton.setTag(false);
                activity.voiceTestButton.setEnabled(true);
                activity.playbackButton.setEnabled(true);
                // msg.obj must be a SubmitOralTestResultParserBean here. A null or other type
                // throws before the result screen opens, after the buttons have already been
                // re-enabled.
                SubmitOralTestResultParserBean result = (SubmitOralTestResultParserBean) msg.obj;
                Intent intent = new Intent(activity, OralTestResultActivity.class);
                intent.putExtra("score", result.getScore());
                intent.putExtra("time", result.getTime());
                activity.startActivity(intent);
                break;
            case 3:
                activity.dismissProgressDialog();
                // Unlike case 2, this case leaves the playback button as it was.
                activity.voiceTestButton.setTag(false);
                activity.voiceTestButton.setEnabled(true);
                activity.showToast(msg.obj != null ? msg.obj.toString() : "提交失败！");
                break;
            default:
                break;
        }
    }
}
