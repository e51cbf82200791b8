/*
 * Keeps the remaining-character counter under the comment box current by showing 140 minus the
 * text length after each edit.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 添加评论 - 评论内容输入的监听器，显示剩余可输入字数
 */
class CommentTextWatcher implements TextWatcher {
	final ReadCommentAddActivity activity;
	
	CommentTextWatcher(ReadCommentAddActivity activity) {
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
		// Only this callback does work. The count goes negative past 140, e.g. 150 characters
		// shows -10.
		activity.countText.setText("" + (140 - s.toString().length()));
	}
}
