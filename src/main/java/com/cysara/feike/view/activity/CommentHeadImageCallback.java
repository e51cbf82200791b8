/*
 * Draws a commenter's avatar into the comment list. The load position picks the child row of the
 * activity's content layout. The bitmap is scaled to an 85 by 85 square sized by scaleForScreen
 * and then cut to a circle. A failed load does nothing.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

class CommentHeadImageCallback implements ImageLoadCallback {
    final CommentActivity activity;

    CommentHeadImageCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(int position, String imageUrl, Object object) {
        // The position must equal the row's child index in contentLayout, so rows and load
        // positions have to line up.
        ImageView itemHead = (ImageView) activity.contentLayout.getChildAt(position).findViewById(R.id.comment_item_head);
        itemHead.setImageBitmap(AppUtils.toCircleBitmap(
                AppUtils.scaleBitmap((Bitmap) object, AppUtils.scaleForScreen(activity, 85), AppUtils.scaleForScreen(activity, 85))));
    }

    @Override
    public void onImageFailed(int position, String imageUrl) {
    }
}
