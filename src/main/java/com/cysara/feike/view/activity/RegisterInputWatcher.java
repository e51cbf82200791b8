/*
 * Shows the clear button of RegisterActivity only while the watched field holds text, and checks
 * again after every edit.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cysara.feike.common.AppUtils;

class RegisterInputWatcher implements TextWatcher {
	final RegisterActivity activity;

	RegisterInputWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 0 and 8 are View.VISIBLE and View.GONE. GONE also takes the button out of the layout,
		// and hasText on the edited content decides which one applies.
		if (AppUtils.hasText(s.toString()))
			activity.codeClearButton.setVisibility(0);
		else
			activity.codeClearButton.setVisibility(8);
	}
}
