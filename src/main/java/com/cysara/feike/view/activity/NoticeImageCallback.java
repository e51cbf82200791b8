/*
 * Shows a downloaded notice image scaled to the image view's width and height as they are when the
 * bitmap arrives.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

class NoticeImageCallback implements ImageLoadCallback {

    final NoticeActivity activity;

    NoticeImageCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    // 图片下载结束
    @Override
    public void onImageLoaded(int tag, String url, Object obj) {
        int w = activity.imageView.getWidth();
        int h = activity.imageView.getHeight();
        activity.imageView.setImageBitmap(AppUtils.scaleBitmap((Bitmap) obj, w, h));
    }

    /**
     * A failed load leaves the image view unchanged.
     */
    @Override
    public void onImageFailed(int tag, String url) {

    }
}
