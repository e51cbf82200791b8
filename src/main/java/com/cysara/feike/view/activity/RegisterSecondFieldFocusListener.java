/*
 * Sets passwordLayout selected while the second field has focus and clears it on blur, so its
 * selected state follows focus.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 第二个输入框的焦点监听器
 */
class RegisterSecondFieldFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;
	
	RegisterSecondFieldFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.passwordLayout.setSelected(hasFocus);
	}
}
