/*
 * Shows the user's challenge rank once the rank request returns. The rank also goes to the list
 * adapter, if the adapter already exists. A null result shows a server-error toast, and any
 * exception is logged and not rethrown.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.ChallengeInfoParserBean;
import com.winnovo.feiclass.chj.R;

class ChallengeRankCallback implements ResponseCallback<ChallengeInfoParserBean> {

    private final ChallengeRankActivity activity;

    ChallengeRankCallback(ChallengeRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ChallengeInfoParserBean chlRankParserBean, String content, boolean expires) {
        try {
            //校验数据
            if (chlRankParserBean != null) {
                // Only a positive rank counts. For example, rank 3 is formatted into my_rank_tip,
                // while 0 or a negative value shows my_rank_tip_null; the adapter gets the raw
                // value either way.
                if (chlRankParserBean.getRank() > 0) {
                    activity.currentText.setText(activity.getString(R.string.my_rank_tip, chlRankParserBean.getRank()));
                }
                else {
                    activity.currentText.setText(R.string.my_rank_tip_null);
                }
                if (activity.adapter != null) {
                    activity.adapter.setMyRank(chlRankParserBean.getRank());
                }
            }
            else {
                activity.showToast("服务器错误");

            }
        }
        catch (Exception e) {
            Logger.error(activity.logTag, e);
        }

    }

}
