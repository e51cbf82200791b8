/*
 * After each edit of the second field, shows RegisterActivity's password clear button when
 * AppUtils.hasText accepts the text, and hides it otherwise.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cysara.feike.common.AppUtils;

/**
 * 第二个输入框的内容监听器，有内容时显示清除按钮
 */
class RegisterCodeTextWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	RegisterCodeTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE lets the layout reclaim the button's space while the field is
		// empty.
		if (AppUtils.hasText(s.toString())) {
			activity.passwordClearButton.setVisibility(View.VISIBLE);
		} else {
			activity.passwordClearButton.setVisibility(View.GONE);
		}
	}
}
