/*
 * Shows the mobile clear button while the input holds text and hides it when the input is empty,
 * rechecking after every edit; the other two callbacks do nothing.
 */
package com.cysara.feike.view.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cysara.feike.common.AppUtils;

class MobileTextWatcher implements TextWatcher {
    final LoginActivity activity;

    MobileTextWatcher(LoginActivity loginActivity) {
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
        // AppUtils.hasText decides; clearing through the button produces empty text, which hides
        // the button again.
        if (AppUtils.hasText(s.toString())) {
            activity.mobileClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.mobileClearButton.setVisibility(View.GONE);
        }
    }
}
