/*
 * Puts a loaded bitmap straight into the image view given at construction, with no scaling; a
 * failed load leaves that view as it is.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * 图片加载监听器
 */
class DownloadImageListener implements ImageLoadCallback {
    final MyDownloadActivity activity;
    private final ImageView imageView;

    DownloadImageListener(MyDownloadActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(int i, String s, Object o) {
        // The loader's result object must be a Bitmap; any other type throws ClassCastException
        // here.
        Bitmap bitmap = (Bitmap) o;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onImageFailed(int i, String s) {

    }
}
