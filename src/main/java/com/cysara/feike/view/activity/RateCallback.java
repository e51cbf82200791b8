/*
 * Applies the rate reply on the add-comment page through AppUtils.handleRate. A positive rate
 * passes 4 and the rate; anything else passes 0 and 0. A null reply shows a fixed error toast.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.RateParserBean;

class RateCallback implements ResponseCallback<RateParserBean> {
    final CommentAddActivity activity;

    RateCallback(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RateParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                // Zero or a negative rate is handled like no rate; for example, -1 leads to
                // handleRate(activity, 0, 0).
                if (bean.getRate() > 0) {
                    AppUtils.handleRate(activity, 4, bean.getRate());
                } else {
                    AppUtils.handleRate(activity, 0, 0);
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.TAG, e);
        }
    }
}
