/*
 * Reply handler for one news item. The parsed news goes whole to showNews, a null result only
 * shows a toast, and any exception is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.news;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.news.NewsBean;
import com.ui.helper.Logger;

/**
 * Shows the loaded news in place of what the list handed over.
 */
class NewsDetailCallback implements ResponseCallback<NewsBean> {
    final NewsDetailActivity activity;

    NewsDetailCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NewsBean result, String rawJson, boolean fromCache) {
        try {
            if (result != null) {
                activity.showNews(result);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
