/*
 * Fills RecommendActivity's list from a comments reply. A new BaseListAdapter with CommentItemView
 * rows gets the reply's content and replaces the list's adapter. Only the null-reply toast sits
 * inside the try, so a failure while building the adapter propagates to the caller.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.domain.MyCommentsParserBean;
import com.cysara.feike.domain.MyCommentsParserBean.CommentParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * Shows the first page of the user's comments in RecommendActivity's list.
 */
class RecommendCountCallback implements ResponseCallback<MyCommentsParserBean> {
	final RecommendActivity activity;
	
	RecommendCountCallback(RecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(MyCommentsParserBean inData, String urlPath, boolean isLocal) {
		if (inData != null) {
			BaseListAdapter<CommentParserBean> adapter = new BaseListAdapter<CommentParserBean>(activity, new CommentItemView(activity));
			adapter.setItems(inData.getContent());
			activity.listView.setAdapter(adapter);
		} else {
			try {
				activity.showToast("服务器错误");
			} catch (Exception e) {
				Logger.error(activity.logTag, e);
			}
		}
	}
}
