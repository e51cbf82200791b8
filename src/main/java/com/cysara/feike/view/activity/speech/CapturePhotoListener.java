/*
 * Starts the camera app's video capture from a dialog choice, so that CreateSpeechActivity
 * receives the recording in its onActivityResult.
 */
package com.cysara.feike.view.activity.speech;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "拍摄视频": records a video with the camera app; the result comes back as request code 1.
 */
class CapturePhotoListener implements DialogInterface.OnClickListener {
    final CreateSpeechActivity activity;

    CapturePhotoListener(CreateSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // PickVideoListener uses the same request code 1, so a recorded video and a picked one
        // arrive through the same result branch.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
    }
}
