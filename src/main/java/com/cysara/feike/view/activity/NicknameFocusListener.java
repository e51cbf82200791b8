/*
 * Copies the nickname field's focus onto the selected state of its enclosing input layout, so the
 * layout's look follows focus.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class NicknameFocusListener implements View.OnFocusChangeListener {
    final EditNicknameActivity activity;

    NicknameFocusListener(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.inputLayout.setSelected(hasFocus);
    }
}
