/*
 * Keeps the ask screen's remaining-character label in step with its input; only afterTextChanged
 * acts.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 提问 - 输入字数变化：显示剩余字数，最多140字
 */
class InputWatcher implements TextWatcher {

	final AskAddActivity activity;

	InputWatcher(AskAddActivity activity) {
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
		// Counts the UTF-16 chars of the whole text after each edit, so 30 typed show 110 and 160
		// show -20.
		activity.numTextView.setText(String.valueOf(140 - s.toString().length()));
	}
}
