/*
 * Receives the outcome of speech creation on the main thread and drives CreateSpeechActivity: it
 * closes the progress dialog in both cases, then either starts the upload and leaves the screen or
 * stays with an error toast.
 */
package com.cysara.feike.view.activity.speech;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Result of CreateSpeechThread: what 20 carries the file upload id of the created speech, whose
 * video upload then starts, and the screen closes with RESULT_OK; what 21 carries the failure text.
 */
class SpeechHandler extends Handler {
    final CreateSpeechActivity activity;

    SpeechHandler(CreateSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                activity.dismissProgressDialog();
                // String.valueOf turns a null obj into the text "null" rather than throwing.
                activity.uploadVideo(String.valueOf(msg.obj));
                activity.showToast("演说已创建，视频正在后台上传");
                // The result is set before finish so the calling screen sees RESULT_OK; the upload
                // started above goes on after this screen closes.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 21:
                activity.dismissProgressDialog();
                // On failure the screen stays open, so the user can try again.
                activity.showToast(String.valueOf(msg.obj));
                break;
            default:
                break;
        }
    }
}
