/*
 * Shows how many of the 140 characters remain after each edit. For example, 25 characters display
 * "115", and text longer than 140 characters gives a negative count.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class JishuTextWatcher implements TextWatcher {

	final JishuAddActivity activity;

	JishuTextWatcher(final JishuAddActivity activity) {
		this.activity = activity;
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
		activity.wordCountView.setText(String.valueOf(140
				- s.toString().length()));
	}

}
