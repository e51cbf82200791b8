/*
 * Shows sign data on the event page through showSigns. Cached replies are skipped, and a null
 * reply shows a fixed error toast. Each branch logs its own exception under the page's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.SignParserBean;

class SignCallback implements ResponseCallback<SignParserBean> {
    final EventActivity activity;

    SignCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignParserBean bean, String url, boolean isFormCache) {
        if (bean != null) {
            // Only a reply with isFormCache false reaches showSigns; a cached one changes nothing.
            if (!isFormCache) {
                try {
                    activity.showSigns(bean);
                } catch (Exception e) {
                    Logger.error(activity.logTag, e);
                }
            }
        } else {
            try {
                activity.showToast("服务器错误");
            } catch (Exception e) {
                Logger.error(activity.logTag, e);
            }
        }
    }
}
