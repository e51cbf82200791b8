/*
 * Shows the group list on the event page from a reply. Cached replies are skipped, and a null
 * reply shows a fixed error toast. Each branch logs its own exception.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.GroupListParseBean;

class GroupListCallback implements ResponseCallback<GroupListParseBean> {
    final EventActivity activity;

    GroupListCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GroupListParseBean bean, String url, boolean isFormCache) {
        if (bean != null) {
            // A cached copy is skipped; only a reply with isFormCache false reaches showGroups.
            if (!isFormCache) {
                try {
                    activity.showGroups(bean);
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
