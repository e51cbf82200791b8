/*
 * Draws a downloaded challenge picture into the one ImageView this callback was made for. A failed
 * load leaves that view as it is.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

class ChallengeImageCallback implements ImageLoadCallback {
    final ChallengeListAdapter adapter;
    private final ImageView imageView;

    ChallengeImageCallback(ChallengeListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(int position, String url, Object object) {
        // The object is cast to Bitmap and set as it is, with no scaling or cropping.
        imageView.setImageBitmap((Bitmap) object);
    }

    @Override
    public void onImageFailed(int position, String url) {
    }
}
