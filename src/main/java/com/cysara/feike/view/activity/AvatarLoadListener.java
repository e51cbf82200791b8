/*
 * Turns a loaded avatar bitmap into a scaled, circular image and puts it in the activity's
 * thumbnail view; a failed load leaves that view unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.cysara.feike.common.AppUtils;
import com.base.lib.net.callback.ImageLoadCallback;

class AvatarLoadListener implements ImageLoadCallback {
    final MoreActivity activity;

    AvatarLoadListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(int threadCount, String key, Object obj) {
        // Width and height go through the same 85 conversion, so the bitmap is scaled to a square
        // before it is cropped to a circle.
        Bitmap bitmap = AppUtils.scaleBitmap((Bitmap) obj, AppUtils.pxToDp(activity, 85, 2.0f), AppUtils.pxToDp(activity, 85, 2.0f));
        bitmap = AppUtils.toCircleBitmap(bitmap);
        activity.thumbnailView.setImageBitmap(bitmap);
    }

    @Override
    public void onImageFailed(int threadCount, String key) {

    }
}
