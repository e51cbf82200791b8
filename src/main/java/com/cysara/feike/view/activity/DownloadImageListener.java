package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ui.helper.net.callback.ImageCallback;

/**
 * 图片加载监听器
 */
class DownloadImageListener implements ImageCallback {
    final MyDownloadActivity activity;
    private final ImageView imageView;

    DownloadImageListener(MyDownloadActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(int i, String s, Object o) {
        Bitmap bitmap = (Bitmap) o;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onError(int i, String s) {

    }
}
