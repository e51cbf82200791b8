/*
 * Fits a loaded chat picture into the ImageView registered for its URL in the activity's
 * imageViews map. URLs with no entry, or a null view, are ignored, and failed loads do nothing.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

class ChatImageCallback implements ImageLoadCallback {

    private final ChatActivity activity;

    ChatImageCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(int position, String imageUrl, Object result) {
        if (activity.imageViews.containsKey(imageUrl)) {
            ImageView imageView = (ImageView) activity.imageViews.get(imageUrl);
            if (imageView != null) {
                Bitmap bitmap = (Bitmap) result;
                // Height is fixed at 100dp and the width keeps the aspect ratio. At 300px height,
                // a 400x200 bitmap becomes 400 * 300 / 200 = 600px wide. The view is resized to
                // match and the corners are rounded by 5dp.
                int height = AppUtils.dpToPx(activity, 100.0F);
                int width = bitmap.getWidth() * height / bitmap.getHeight();
                Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap, width, height);
                AppUtils.setViewSizePx(imageView, width, height);
                imageView.setImageBitmap(AppUtils.roundCornerBitmap(scaledBitmap, AppUtils.dpToPx(activity, 5.0F)));
            }
        }
    }

    @Override
    public void onImageFailed(int position, String content) {

    }

}
