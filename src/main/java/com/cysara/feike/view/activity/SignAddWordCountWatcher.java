/*
 * Updates the activity's counter with how many of 140 characters remain after each edit.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SignAddWordCountWatcher implements TextWatcher {
	final SignAddActivity activity;

	SignAddWordCountWatcher(SignAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 剩余可输入字数，最多140字
		int count = 140 - s.toString().length();
		activity.countView.setText(String.valueOf(count));
	}
}
