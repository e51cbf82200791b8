/*
 * Mirrors the password input's focus into the selected state of its surrounding layout, so the
 * layout is selected exactly while the input has focus.
 */
package com.cysara.feike.view.activity.user;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    PasswordFocusListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.passwordLayout.setSelected(hasFocus);
    }
}
