/*
 * Puts a loaded avatar into one message row. The loader's tag is the row's index among
 * contentLayout's children. The bitmap is scaled to a square sized by AppUtils.pxToDp from 85 and
 * cut into a circle.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

// 头像回调
class MyMsgAvatarCallback implements ImageLoadCallback {

    final MyMsgActivity activity;

    MyMsgAvatarCallback(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(int tag, String url, Object obj) {
        // The tag must still match a child of contentLayout when the image arrives. A failed load
        // changes nothing.
        View view = activity.contentLayout.getChildAt(tag);
        ImageView avatarImageView = (ImageView) view
                .findViewById(R.id.my_msg_item_head_iv);
        avatarImageView
                .setImageBitmap(AppUtils.toCircleBitmap(
                        AppUtils.scaleBitmap(
                                (Bitmap) obj,
                                AppUtils.pxToDp(activity, 85,
                                        2.0F), AppUtils.pxToDp(activity, 85, 2.0F))));
    }

    @Override
    public void onImageFailed(int tag, String url) {

    }
}
