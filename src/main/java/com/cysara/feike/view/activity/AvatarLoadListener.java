package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.cysara.feike.common.AppUtils;
import com.ui.helper.net.callback.ImageCallback;

class AvatarLoadListener implements ImageCallback {
    final MoreActivity activity;

    AvatarLoadListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int threadCount, String key, Object obj) {
        Bitmap bitmap = AppUtils.scaleBitmap((Bitmap) obj, AppUtils.getScaledDimension(activity, 85, 2.0f), AppUtils.getScaledDimension(activity, 85, 2.0f));
        bitmap = AppUtils.toCircleBitmap(bitmap);
        activity.thumbnailView.setImageBitmap(bitmap);
    }

    @Override
    public void onError(int threadCount, String key) {

    }
}
