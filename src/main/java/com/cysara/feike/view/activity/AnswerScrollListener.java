/*
 * Loads the next page of questions when the list reaches its end, but only while the footer shows
 * there is more and no page request is in flight.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * 微问答 - 滚动到底部时加载下一页
 */
class AnswerScrollListener implements com.cysara.feike.control.callback.LoadMoreListener {

	final AnswerActivity activity;

	AnswerScrollListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollIdle() {
	}

	@Override
	public void onLoadMore() {
		// A footer tag of 1 means a page request is in flight; AnswerQuestionsListener resets it.
		if (activity.footLayout.getVisibility() == View.VISIBLE && (Integer) activity.footLayout.getTag() == 0) {
			activity.footLayout.setTag(1);
			// This asks for pageNo + 1. activity.pageNo changes only when AnswerQuestionsListener
			// receives the page.
			activity.loadQuestions(true, activity.pageNo + 1);
		}
	}
}
