/*
 * Builds the answer-list adapter for one of two UserInfoActivity tabs from a server reply. A type
 * of 1 fills microClassAdapter for the middle tab, and a type of 2 fills microAskAdapter for the
 * right tab. The list, count text and layout change only if that tab is still selected. Otherwise
 * the adapter is just stored on the activity.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.control.adapter.MyAnswerAdapter;
import com.cysara.feike.domain.MyAnswerParserBean;

import java.util.ArrayList;

class MyAnswerTypeCallback implements
		ResponseCallback<MyAnswerParserBean> {
	final UserInfoActivity activity;
	/**
	 * Only 1 and 2 are handled; any other value stores nothing and changes no view.
	 */
	private final int type;

	MyAnswerTypeCallback(UserInfoActivity userInfoActivity, int type) {
		this.activity=userInfoActivity;
		this.type=type;
	}

	@Override
	public void onResponse(MyAnswerParserBean bean, String url, boolean fromCache) {
		try {
			if (bean != null) {
				// A null content list becomes an empty one, so the adapter never gets null and the
				// count text shows 0 records.
				if (bean.getContent() == null) {
					bean.setContent(new ArrayList<>());
				}
				switch (this.type) {
				case 1:
					activity.microClassAdapter = new MyAnswerAdapter(
							activity, bean.getContent());
					if (activity.tabMid.isSelected()) {
						activity.textBar.setText("共有"
								+ bean.getContent().size() + "条记录");
						activity.listView
								.setAdapter(activity.microClassAdapter);
						activity.listLayout.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					activity.microAskAdapter = new MyAnswerAdapter(
							activity, bean.getContent());
					if (activity.tabRight.isSelected()) {
						activity.textBar.setText("共有"
								+ bean.getContent().size() + "条记录");
						activity.listView
								.setAdapter(activity.microAskAdapter);
						activity.listLayout.setVisibility(View.VISIBLE);
					}
					break;
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(UserInfoActivity.TAG, e);
		}
	}
}
