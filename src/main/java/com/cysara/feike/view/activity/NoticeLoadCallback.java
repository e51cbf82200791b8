/*
 * Stores a notice response on the activity before showing it. A null response keeps the previous
 * news and shows a server-error toast instead, and exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.NewsParserBean;

class NoticeLoadCallback implements ResponseCallback<NewsParserBean> {

    final NoticeActivity activity;

    NoticeLoadCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NewsParserBean result, String url, boolean fromCache) {
        try {
            if (result != null) {
                activity.news = result;
                activity.showNews(activity.news);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
