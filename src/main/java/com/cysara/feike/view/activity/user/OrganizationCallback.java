/*
 * Hands the fetched organization list to LoginActivity.showOrganizations, which builds the login
 * spinner; exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity.user;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.user.LoginData;

import java.util.ArrayList;

class OrganizationCallback implements ResponseCallback<ArrayList<LoginData>> {
    final LoginActivity activity;

    OrganizationCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onResponse(ArrayList<LoginData> responseBody,
                  String originalText, boolean fromCache) {
        try {
            if (responseBody != null) {
                activity.showOrganizations(responseBody);
            } else if (!fromCache) {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
