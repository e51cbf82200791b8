/*
 * Stores a loaded course detail on the activity and asks it to render, toasting a server error for
 * a null reply.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ClassDetailParserBean;

/**
 * 课程详情回调
 * 
 */

class ClassDetailCallback implements ResponseCallback<ClassDetailParserBean> {

	final ClassDetailActivity activity;

	ClassDetailCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ClassDetailParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// The url and bean are set before showDetail runs, and the cache flag is passed
				// on, so cached and live responses both render.
				activity.detailUrl = url;
				activity.detailBean = data;
				ClassDetailActivity.showDetail(activity, isFromCache);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Errors while rendering are logged, not rethrown.
			Logger.error(ClassDetailActivity.TAG, e.getMessage(), e);
		}
	}
}
