/*
 * Sets mobileLayout selected while the first field has focus and unselected when it loses focus.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 第一个输入框的焦点监听器
 */
class RegisterFirstFieldFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;
	
	RegisterFirstFieldFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.mobileLayout.setSelected(hasFocus);
	}
}
