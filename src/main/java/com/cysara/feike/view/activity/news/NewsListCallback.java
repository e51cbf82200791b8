/*
 * Reply handler for news paging. It stops the refresh first, then adds the page's items both to
 * the activity's newsList and to the adapter.
 */
package com.cysara.feike.view.activity.news;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.news.NewListParseBean;
import com.ui.helper.Logger;

/**
 * Appends one page of news to the list and remembers the page info for the next pull.
 */
class NewsListCallback implements ResponseCallback<NewListParseBean> {
    final NewsListActivity activity;

    NewsListCallback(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NewListParseBean result, String rawJson, boolean fromCache) {
        try {
            activity.newsListView.onRefreshComplete();
            if (result != null) {
                activity.newsAdapter.setPageInfo(result.getPageInfo());
                // The null check guards addAll, which throws on a null collection; the adapter
                // call below gets the content unchanged.
                if (result.getContent() != null) {
                    activity.newsList.addAll(result.getContent());
                }
                activity.newsAdapter.addItems(result.getContent());
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
