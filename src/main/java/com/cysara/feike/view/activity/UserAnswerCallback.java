/*
 * Handles the user's answer list for UserInfoActivity. It normalises the content, replaces the
 * shared answerAdapter, and fills textBar, listView and listLayout only when tabMid is selected. A
 * null bean shows a server-error toast, and exceptions are logged under UserInfoActivity.TAG.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.control.adapter.AnswerListAdapter;
import com.cysara.feike.domain.MyAnswerParserBean;

import java.util.ArrayList;

/**
 * Builds the answer adapter whenever data arrives, but shows it and the record count only if the
 * middle tab is still selected.
 */
class UserAnswerCallback implements
		ResponseCallback<MyAnswerParserBean> {
	final UserInfoActivity activity;

	UserAnswerCallback(UserInfoActivity userInfoActivity) {
		this.activity=userInfoActivity;
	}

	/**
	 * url and fromCache are not read, so cached and network responses are handled the same way.
	 */
	@Override
	public void onResponse(MyAnswerParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				// A null list becomes empty, so the adapter and the count ("共有0条记录") still work.
				if (bean.getContent() == null) {
					bean.setContent(new ArrayList<>());
				}
				// Stored regardless of tab, because UserInfoListItemClickListener reads
				// answerAdapter.
				activity.answerAdapter = new AnswerListAdapter(
						activity, bean.getContent());
				if (activity.tabMid.isSelected()) {
					// For example, three answers make the bar read 共有3条记录.
					activity.textBar.setText("共有" + bean.getContent().size()
							+ "条记录");
					// setAdapter swaps in the new adapter. This callback only ever makes
					// listLayout visible and never hides it.
					activity.listView.setAdapter(activity.answerAdapter);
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
