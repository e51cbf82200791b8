/*
 * Delivers a loaded picture straight into the ImageView of the read row that asked for it.
 */
package com.cysara.feike.view.activity.study;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * Sets a read's loaded picture into the row's image view. Failures are ignored.
 */
class HeadLoadCallback implements ImageLoadCallback {
    final ReadItemAdapter adapter;
    /**
     * The view is captured when the load starts, so the bitmap goes to that view whenever the load
     * finishes.
     */
    private final ImageView imageView;

    HeadLoadCallback(ReadItemAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(int id, String url, Object bitmap) {
        // The cast expects the loader to pass a Bitmap.
        imageView.setImageBitmap((Bitmap) bitmap);
    }

    @Override
    public void onImageFailed(int id, String url) {
    }
}
