/*
 * Shows a followed user's avatar in one row. When the image loader delivers a bitmap, it is scaled
 * to a square whose side comes from AppUtils.pxToDp with 85 and the adapter's context, then cut
 * into a circle.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

class AvatarImageCallback implements ImageLoadCallback {

    final FollowingAdapter adapter;
    private final ImageView imageView;

    AvatarImageCallback(FollowingAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(int tag, String url, Object obj) {
        imageView
                .setImageBitmap(AppUtils.toCircleBitmap(
                        AppUtils.scaleBitmap(
                                (Bitmap) obj,
                                AppUtils.pxToDp(adapter.context, 85, 2.0F), AppUtils.pxToDp(
                                adapter.context, 85, 2.0F)
                        )));
    }

    /**
     * A failed load leaves the image view as bindView left it, with its drawable cleared.
     */
    @Override
    public void onImageFailed(int tag, String url) {

    }
}
