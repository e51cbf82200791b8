/*
 * Opens the system picker over external video media from a dialog choice, so that
 * CreateSpeechActivity receives the chosen video in its onActivityResult.
 */
package com.cysara.feike.view.activity.speech;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "手机视频": picks a video from the phone; the result comes back as request code 1.
 */
class PickVideoListener implements DialogInterface.OnClickListener {
    final CreateSpeechActivity activity;

    PickVideoListener(CreateSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This uses the same request code 1 as CapturePhotoListener, so both video sources are
        // handled alike.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 1);
    }
}
