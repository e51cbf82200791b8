/*
 * After each edit of the phone field, shows the mobile clear button when AppUtils.hasText accepts
 * the text and hides it with GONE otherwise, freeing its layout space.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cysara.feike.common.AppUtils;

/**
 * 手机号内容输入监听器，有内容时显示清除按钮
 */
class RegisterPhoneTextWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	RegisterPhoneTextWatcher(RegisterActivity activity) {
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
		if (AppUtils.hasText(s.toString())) {
			activity.mobileClearButton.setVisibility(View.VISIBLE);
		} else {
			activity.mobileClearButton.setVisibility(View.GONE);
		}
	}
}
