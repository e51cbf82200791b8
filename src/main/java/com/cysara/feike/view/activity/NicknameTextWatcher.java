/*
 * Shows the nickname clear button while hasText accepts the field's text and hides it otherwise;
 * only afterTextChanged does any work.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cysara.feike.common.AppUtils;

class NicknameTextWatcher implements TextWatcher {
    final EditNicknameActivity activity;

    NicknameTextWatcher(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String nickname = editable.toString();
        if (AppUtils.hasText(nickname)) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
