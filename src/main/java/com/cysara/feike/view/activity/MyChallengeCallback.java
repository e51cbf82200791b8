/*
 * Passes the user's challenge list reply, cached or fresh, to the event page's showChallenges. A
 * null reply shows a fixed error toast, and exceptions are logged under the page's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.MyChallengeParserBean;

class MyChallengeCallback implements ResponseCallback<MyChallengeParserBean> {
    final EventActivity activity;

    MyChallengeCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyChallengeParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                activity.showChallenges(bean);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
