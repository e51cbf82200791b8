/*
 * Reaches the details screen through the DetailsResponseCallback that created it. On success the
 * bitmap goes into callback.activity.coverImage.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * Sets the loaded oral cover into the details screen's cover image. Failures are ignored.
 */
class CoverImageListener implements ImageLoadCallback {

    final DetailsResponseCallback callback;

    CoverImageListener(DetailsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onImageLoaded(int id, String url, Object bitmap) {
        // The loader hands over an Object, so anything other than a Bitmap throws
        // ClassCastException here.
        callback.activity.coverImage.setImageBitmap((Bitmap) bitmap);
    }

    @Override
    public void onImageFailed(int id, String url) {
    }
}
