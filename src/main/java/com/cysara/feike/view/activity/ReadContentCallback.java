/*
 * Handles the reading list response: stores the content list on EyeActivity and, when it has
 * entries, resets pageOffset to 0 and rebuilds the slide items; a null response shows a
 * server-error toast.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.ReadParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class ReadContentCallback implements ResponseCallback<ReadParserBean> {
	final EyeActivity activity;
	
	ReadContentCallback(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ReadParserBean data, String originalUrl, boolean isCache) {
		try {
			if (data != null) {
				activity.contentList = data.getContent();
				// A null or empty list is still stored, but the slides are left as they were.
				if (activity.contentList != null && activity.contentList.size() > 0) {
					activity.pageOffset = 0;
					activity.refreshSlideItems();
				}
			} else {	// No data was returned.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
