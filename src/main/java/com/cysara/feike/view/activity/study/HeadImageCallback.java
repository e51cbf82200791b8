/*
 * Replaces StudyActivity's avatar once the account's head image has loaded, going through the
 * AccountCallback that started the load to reach the activity.
 */
package com.cysara.feike.view.activity.study;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Sets the account avatar from a loaded image, scaled to a scaleForScreen(170) square and cropped
 * round. A failed load leaves the avatar unchanged.
 */
class HeadImageCallback implements ImageLoadCallback {
    final AccountCallback accountCallback;

    HeadImageCallback(AccountCallback accountCallback) {
        this.accountCallback = accountCallback;
    }

    @Override
    public void onImageLoaded(int id, String url, Object bitmap) {
        StudyActivity activity = accountCallback.activity;
        // The bitmap is scaled to an equal width and height first, so the round crop gets a square
        // and comes out as a full circle; the cast expects the loader to deliver a Bitmap.
        activity.avatarView.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) bitmap,
                AppUtils.scaleForScreen(activity, 170), AppUtils.scaleForScreen(activity, 170))));
    }

    @Override
    public void onImageFailed(int id, String url) {
    }
}
