/*
 * Mirrors the watched field's focus onto passwordLayout's selected state: selected while focused,
 * cleared when focus leaves.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 输入焦点改变
 */
class PasswordFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    PasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.passwordLayout.setSelected(hasFocus);
    }
}
