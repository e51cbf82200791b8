/*
 * Receives the profile reply requested by StudyActivity.loadProfile and copies its gold, medals,
 * level and growth value onto the account object returned by AppUtils.getAccount. It then fills
 * the activity's header views from that account, so the nickname and head URL shown come from the
 * stored account rather than the reply. A valid head URL starts an image load whose callback is
 * given this object. A null reply shows a server-error toast, and any exception while binding is
 * only logged.
 */
package com.cysara.feike.view.activity.study;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;

class AccountCallback implements
        ResponseCallback<AccountParserBean> {

    final StudyActivity activity;

    AccountCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountParserBean result, String errMsg,
                  boolean isFromCache) {
        try {
            if (null != result) {
                AccountParserBean account = AppUtils.getAccount(activity);
                account.setGold(result.getGold());
                account.setMedals(result.getMedals());
                account.setLevel(result.getLevel());
                account.setGrowthValue(result.getGrowthValue());
                Logger.debug(activity.logTag, "account = " + account.toString());
                activity.nameView.setText(
                        account.getNickname());
                activity.levelView.setText(account.getLevel() + "");
                activity.scoreView.setText(account.getGold() + "");
                // Medal counts map by index onto medalViews, which StudyActivity fills in the
                // order gold, silver, copper.
                int[] medals = account.getMedals();
                if (null != medals) {
                    for (int i = 0; i < medals.length; i++) {
                        activity.medalViews[i].setText(medals[i] + "");
                    }
                }
                String headUrl = account.getHeadUrl();
                if (AppUtils.isValidUrl(headUrl)) {
                    activity.imageLoader.loadImage(
                            headUrl, "/CHJ/img/", new HeadImageCallback(this));
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
