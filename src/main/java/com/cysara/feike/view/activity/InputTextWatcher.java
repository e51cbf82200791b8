/*
 * Reacts to edits in a text field for one of two screens, chosen by which constructor built it.
 * The apply screen gets a remaining-character count, and the chat screen swaps its send and add
 * buttons. Only afterTextChanged does any work; the other two callbacks are empty.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cysara.feike.common.AppUtils;

/**
 * 输入框内容变化：私信界面有内容时显示发送按钮，否则显示添加按钮；报名/请假界面显示剩余字数
 */
class InputTextWatcher implements TextWatcher {

	/**
	 * Exactly one of these two fields is non-null, and afterTextChanged branches on applyActivity
	 * alone.
	 */
	final ChatActivity chatActivity;
	final ApplyActivity applyActivity;

	InputTextWatcher(ChatActivity activity) {
		this.chatActivity = activity;
		this.applyActivity = null;
	}

	InputTextWatcher(ApplyActivity activity) {
		this.chatActivity = null;
		this.applyActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (applyActivity != null) {
			// 剩余可输入字数，最多140字
			applyActivity.numText.setText(String.valueOf(140 - s.toString().length()));
		} else {
			// 有文字或待发送的图片时显示发送按钮
			if (s.length() > 0 || AppUtils.hasText(chatActivity.imagePath)) {
				chatActivity.sendButton.setVisibility(View.VISIBLE);
				chatActivity.addButton.setVisibility(View.GONE);
			} else {
				chatActivity.sendButton.setVisibility(View.GONE);
				chatActivity.addButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
