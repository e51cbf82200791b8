/*
 * Receives the share-info response for RepresentFeiclassActivity, stores it on the activity and
 * starts loading the QR code image from the returned URL.
 */
package com.cysara.feike.view.activity.more;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.ShareInfoParseBean;

class ShareInfoCallback implements ResponseCallback<ShareInfoParseBean> {
    final RepresentFeiclassActivity activity;

    ShareInfoCallback(RepresentFeiclassActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(ShareInfoParseBean response, String tag, boolean cancelled) {
        // The response is stored even when null, so the share buttons stay inactive after a failed
        // request. The error toast is skipped when the request was cancelled.
        activity.shareInfo = response;
        try {
            if(response != null) {
                QrCodeCallback qrCodeCallback = new QrCodeCallback(this);
                activity.qrCodeLoader.loadImage(response.getQrCodeUrl(), "/XCXY/img/", qrCodeCallback);
            } else {
                if (!cancelled) {
                    activity.showToast("服务器错误");
                }
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }

}
