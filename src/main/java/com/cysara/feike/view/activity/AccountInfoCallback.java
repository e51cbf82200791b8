/*
 * Handles the account info reply for the event page. It copies gold, medals, level and growth
 * value from the reply into the stored account, then fills the name, level, score and medal text
 * views. When there is an avatar URL, it starts a download that AccountAvatarCallback draws. A
 * null reply shows a fixed error toast, and any exception is logged rather than rethrown.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;

class AccountInfoCallback implements ResponseCallback<AccountParserBean> {
    final EventActivity activity;

    AccountInfoCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                // The stored account supplies the nickname and the avatar URL; only the four stat
                // fields come from the reply.
                AccountParserBean account = AppUtils.getAccount(activity);
                account.setGold(bean.getGold());
                account.setMedals(bean.getMedals());
                account.setLevel(bean.getLevel());
                account.setGrowthValue(bean.getGrowthValue());
                Logger.debug(activity.logTag, "account = " + account.toString());
                activity.tvName.setText(account.getNickname());
                activity.tvLevel.setText(String.valueOf(account.getLevel()));
                activity.tvScore.setText(String.valueOf(account.getGold()));
                int[] medals = account.getMedals();
                // Medal i is written to medal view i. A null array leaves the medal views as they
                // were.
                if (medals != null)
                    for (int i = 0; i < medals.length; i++)
                        activity.medalViews[i].setText(String.valueOf(medals[i]));
                String headUrl = account.getHeadUrl();
                // No avatar request is made when hasText rejects the URL.
                if (AppUtils.hasText(headUrl))
                    activity.progressHelper.loadImage(headUrl, "/CHJ/img/", new AccountAvatarCallback(this));
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
