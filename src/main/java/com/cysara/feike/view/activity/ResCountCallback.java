/*
 * Fills the More screen's counters from one server response: favorites, comments, check-ins,
 * follows, fans and new private messages, each shown as a plain number. A null response shows a
 * server error toast, and exceptions are only logged.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.ResCountParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 后台数据获取回调
 */
class ResCountCallback implements ResponseCallback<ResCountParserBean> {
    final MoreActivity activity;

    ResCountCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResCountParserBean response, String strResponse, boolean fromCache) {
        try{
            if (response != null) {

                // Counts go through String.valueOf because setText with a bare int would be read
                // as a string resource id.
                activity.favCountView.setText(String.valueOf(response.getFavorited()));
                activity.commentCountView.setText(String.valueOf(response.getComments()));
                activity.checkInCountView.setText(String.valueOf(response.getCheckIns()));
                activity.followCountView.setText(String.valueOf(response.getFollowed()));
                activity.fansCountView.setText(String.valueOf(response.getFollowers()));

                activity.msgCountView.setText(String.valueOf(response.getNewPrivateMessageCount()));

            } else {
                activity.showToast("服务器错误");
            }
        }catch (Exception e){
            Logger.error(MoreActivity.TAG, e);
        }
    }
}
