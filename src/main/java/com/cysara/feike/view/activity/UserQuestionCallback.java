/*
 * Handles the user's question list for UserInfoActivity. It normalises the content, replaces
 * questionAdapter, and updates textBar, listView and listLayout only when tabLeft is selected. A
 * null bean toasts a server error, and any exception is logged under UserInfoActivity.TAG.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.control.adapter.QuestionListAdapter;
import com.cysara.feike.domain.MyQuestionParserBean;

import java.util.ArrayList;

/**
 * Builds the question adapter whenever data arrives, but shows it and the record count only if the
 * left tab is still selected.
 */
class UserQuestionCallback implements
		ResponseCallback<MyQuestionParserBean> {
	final UserInfoActivity activity;

	UserQuestionCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	/**
	 * url and fromCache are ignored, so a cached reply redraws the list just as a network reply
	 * does.
	 */
	@Override
	public void onResponse(MyQuestionParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				// A null list becomes empty, so the adapter and the count ("共有0条记录") still work.
				if (bean.getContent() == null) {
					bean.setContent(new ArrayList<>());
				}
				// Stored regardless of tab, because UserInfoListItemClickListener reads
				// questionAdapter.
				activity.questionAdapter = new QuestionListAdapter(
						activity, bean.getContent());
				if (activity.tabLeft.isSelected()) {
					// With four questions the bar reads 共有4条记录, counted from the same list the
					// adapter holds.
					activity.textBar.setText("共有" + bean.getContent().size()
							+ "条记录");
					// Only the selected tab swaps the list's adapter. Otherwise the new adapter
					// waits on the activity for a later tab switch.
					activity.listView.setAdapter(activity.questionAdapter);
					activity.listLayout.setVisibility(View.VISIBLE);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(UserInfoActivity.TAG, e);
		}
	}
}
