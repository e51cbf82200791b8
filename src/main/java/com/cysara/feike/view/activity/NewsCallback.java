/*
 * Stores the fetched news response on the activity's dailyReport field; nothing is displayed here.
 * A null response shows a server error toast, and exceptions are only logged.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.NewsParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 后台数据获取回调
 */
class NewsCallback implements ResponseCallback<NewsParserBean> {
    final MoreActivity activity;

    NewsCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NewsParserBean response, String strResponse, boolean fromCache) {
        try{
            if (response != null) {
                // Each successful response replaces the report stored before it.
                activity.dailyReport = response;

            } else {
                activity.showToast("服务器错误");
            }
        }catch (Exception e){
            Logger.error(MoreActivity.TAG, e);
        }
    }
}
