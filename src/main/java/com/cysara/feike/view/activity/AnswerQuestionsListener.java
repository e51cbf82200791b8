/*
 * Handles one page of questions for the answer home screen. It records the page number, clears the
 * content on page 1, appends the new rows and decides whether the "more" footer shows. The footer
 * tag is reset whatever happens, so the scroll listener can ask for the next page.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.AnswerListParserBean;
import com.ui.helper.Logger;

/**
 * 微问答 - 问题列表分页回调
 */
class AnswerQuestionsListener implements ResponseCallback<AnswerListParserBean> {

	final AnswerActivity activity;
	private final int pageNo;
	private final boolean flag;

	AnswerQuestionsListener(AnswerActivity activity, int pageNo, boolean flag) {
		this.activity = activity;
		this.pageNo = pageNo;
		this.flag = flag;
	}

	@Override
	public void onResponse(AnswerListParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// The page number is stored only when data arrives. A failed request therefore
				// leaves the old number, and the next scroll asks for the same page again.
				activity.pageNo = pageNo;
				// 第一页替换列表，其余页追加
				if (pageNo == 1) {
					activity.contentLayout.removeAllViews();
				}
				// activity.questions is replaced by this page alone, not extended. The row
				// listeners therefore keep their own copy of the list.
				activity.questions = data.getQuestions();
				if (activity.questions != null && activity.questions.size() > 0) {
					// An empty or null page adds no rows. For page 1 the old rows are still gone,
					// because they were cleared above.
					activity.addAnswerItems(pageNo == 1);
				}
				// 根据返回内容显示或隐藏“更多”
				if (data.getPageInfo() != null && data.getPageInfo().getPageNo() < data.getPageInfo().getTotal()
						&& activity.questions != null && activity.questions.size() == data.getPageInfo().getCountPerPage()) {
					// For example, page 2 with a total of 5 and 10 questions out of 10 per page
					// keeps the footer visible. A page with only 7 questions, or page 5 of 5,
					// hides it.
					activity.footLayout.setVisibility(View.VISIBLE);
				} else {
					activity.footLayout.setVisibility(View.GONE);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		} finally {
			// This runs in finally, so a null reply or an exception still sets the tag back to 0.
			// Without it, AnswerScrollListener would never load another page.
			activity.footLayout.setTag(0);
		}
	}
}
