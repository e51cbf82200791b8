/*
 * Receives the result of an asynchronous image load and puts the bitmap into the one ImageView it
 * was created for. A failed load leaves the view unchanged.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

class OralImageCallback implements ImageLoadCallback {
    private final ImageView imageView;
	final OralItemRenderer adapter;
    OralImageCallback(OralItemRenderer adapter, ImageView imageView) {
		this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(int taskId, String imageUrl, Object image) {
        imageView.setImageBitmap((Bitmap) image);
    }

    @Override
    public void onImageFailed(int taskId, String imageUrl) {}
}
