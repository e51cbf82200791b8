/*
 * Shows the password clear button while the input holds text and hides it when the input is empty,
 * rechecking after every edit; the other two callbacks do nothing.
 */
package com.cysara.feike.view.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cysara.feike.common.AppUtils;

class PasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing through the button or deleting the last character leaves empty text, which
        // hides the button.
        if (AppUtils.hasText(s.toString())) {
            activity.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.passwordClearButton.setVisibility(View.GONE);
        }
    }

}
