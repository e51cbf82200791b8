/*
 * A Gson TypeToken subclass whose getType yields ArrayList<LoginData>; loadOrganizations uses it
 * to parse the organization list.
 */
package com.cysara.feike.view.activity.user;

import com.google.gson.reflect.TypeToken;
import com.cysara.feike.domain.user.LoginData;

import java.util.ArrayList;

class OrganizationListToken extends TypeToken<ArrayList<LoginData>> {
    final LoginActivity activity;

    OrganizationListToken(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
