/*
 * Draws an avatar into a row of the discovery page. The load position picks the child of
 * contentLayout. The bitmap is scaled to a square sized by pxToDp with 85 and 2.0, then cut to a
 * circle; failures are ignored.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

class DiscoveryHeadImageCallback implements ImageLoadCallback {
    final DiscoveryActivity activity;

    DiscoveryHeadImageCallback(DiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(int position, String imageUrl, Object object) {
        ImageView itemHead = (ImageView) activity.contentLayout.getChildAt(position).findViewById(R.id.discovery_item_head_iv);
        // The side length comes from pxToDp with a factor of 2.0, not from scaleForScreen as on
        // the comment page.
        itemHead.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) object,
                AppUtils.pxToDp(activity, 85, 2.0F), AppUtils.pxToDp(activity, 85, 2.0F))));
    }

    @Override
    public void onImageFailed(int position, String imageUrl) {
    }
}
