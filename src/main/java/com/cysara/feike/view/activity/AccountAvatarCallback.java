/*
 * Draws the account avatar for the event page once it has loaded. The loaded bitmap is scaled to a
 * 170 by 170 square, with each side sized by scaleForScreen, and is then cut to a circle. A failed
 * load leaves the avatar view unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;

class AccountAvatarCallback implements ImageLoadCallback {
    final AccountInfoCallback accountCallback;

    AccountAvatarCallback(AccountInfoCallback accountCallback) {
        this.accountCallback = accountCallback;
    }

    @Override
    public void onImageLoaded(int position, String imageUrl, Object object) {
        // The object is cast to Bitmap and scaled first, so the circle is cut from the square that
        // is already sized.
        accountCallback.activity.avatarView.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap((Bitmap) object,
                AppUtils.scaleForScreen(accountCallback.activity, 170), AppUtils.scaleForScreen(accountCallback.activity, 170))));
    }

    @Override
    public void onImageFailed(int position, String imageUrl) {
    }
}
