/*
 * Chooses the expert whose index is in the clicked view's tag as the question's addressee. It
 * writes that expert's prefix into whoTextView and makes it visible.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 提问 - 选择专家作为提问对象。tag 为 experts 的下标；问题提交时带上 "@昵称　" 前缀
 */
class ExpertClickListener implements View.OnClickListener {

	final AskAddActivity activity;

	ExpertClickListener(AskAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// The prefix is "@" plus the nickname plus a full-width space (U+3000). Tapping another
		// expert overwrites it.
		activity.whoTextView.setText("@" + activity.experts.get(index).getUser().getNickName() + "\u3000");
		activity.whoTextView.setVisibility(View.VISIBLE);
	}
}
