/*
 * Handles the hot-categories request for the answer home screen. It stores the reply's content in
 * activity.categories and then lets showHotCategories draw it. A null reply leaves the old
 * categories and shows a toast.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.AnswerHotCategoriesPaeseBean;
import com.ui.helper.Logger;

/**
 * 微问答 - 热门分类回调
 */
class AnswerHotCategoriesListener implements ResponseCallback<AnswerHotCategoriesPaeseBean> {

	final AnswerActivity activity;

	AnswerHotCategoriesListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(AnswerHotCategoriesPaeseBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				activity.categories = data.getContent();
				activity.showHotCategories();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
