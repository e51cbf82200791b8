/*
 * Places a loaded sign-in photo into its ImageView, found in the row's photo strip at the child
 * index given by the load key, and shrinks it to the screen width minus 48dp when it is wider. A
 * failed load leaves the ImageView empty.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysara.feike.common.AppUtils;
import com.base.lib.net.callback.ImageLoadCallback;
import com.winnovo.feiclass.chj.R;

class SignPhotoLoadListener implements ImageLoadCallback {
    final SignItemView owner;
    private final View itemView;

    SignPhotoLoadListener(SignItemView owner, View convertView) {
        this.owner = owner;
        itemView = convertView;
    }

    @Override
    public void onImageLoaded(int threadCount, String key, Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // 获取签到图片容器
        LinearLayout photoList = (LinearLayout) itemView.findViewById(R.id.sign_item_photo_layout);
        // 获取当前图片容器
        ImageView photoView = (ImageView) photoList.getChildAt(Integer.valueOf(key));
        int maxWidth = AppUtils.getScreenWidth(owner.context) - AppUtils.dpToPx(owner.context, 48.0F);
        if (bitmap.getWidth() > maxWidth)
            bitmap = AppUtils.scaleBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onImageFailed(int i, String s) {

    }
}
