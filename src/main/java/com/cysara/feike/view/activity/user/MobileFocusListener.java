/*
 * Mirrors the mobile input's focus into the selected state of its surrounding layout, so the
 * layout is selected exactly while the input has focus.
 */
package com.cysara.feike.view.activity.user;

import android.view.View;

class MobileFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    MobileFocusListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mobileLayout.setSelected(hasFocus);
    }
}
