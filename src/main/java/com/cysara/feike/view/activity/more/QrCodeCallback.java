/*
 * Image load listener created for a ShareInfoCallback. It reaches the QR code view through that
 * callback's activity field instead of holding the activity itself.
 */
package com.cysara.feike.view.activity.more;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * Shows the loaded QR code of the share info. Failures are ignored.
 */
class QrCodeCallback implements ImageLoadCallback {
    final ShareInfoCallback callback;

    QrCodeCallback(ShareInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onImageLoaded(int id, String url, Object bitmap) {
        callback.activity.qrCodeView.setImageBitmap((Bitmap) bitmap);
    }

    @Override
    public void onImageFailed(int id, String url) {
    }
}
