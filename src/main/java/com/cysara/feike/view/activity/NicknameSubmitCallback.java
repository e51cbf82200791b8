/*
 * Handles the nickname change reply. Result code 1 shows a success toast, stores the returned
 * account and closes the page. Any other code shows the server's message, and a null reply shows a
 * fixed error toast.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;

class NicknameSubmitCallback implements ResponseCallback<AccountParserBean> {
    final EditNicknameActivity activity;

    NicknameSubmitCallback(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountParserBean bean, String url, boolean isFormCache) {
        try {
            if (bean != null) {
                if (bean.getResultCode() == 1) {
                    activity.showToast("昵称提交成功！");
                    // The returned bean, not the previously stored account, is the one saved.
                    AppUtils.saveAccount(activity, bean);
                    activity.goBack();
                } else {
                    activity.showToast(bean.getMessage());
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
