/*
 * Stores the parsed read content on the viewer. When the list is non-empty, pageOffset is reset to
 * 0 before refreshGuessItems runs. An empty list still replaces contentList but triggers no
 * refresh, and a null reply shows an error toast.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ReadParserBean;
import com.ui.helper.Logger;

class ReadDataCallback implements ResponseCallback<ReadParserBean> {

	final ImagesViewerActivity activity;

	ReadDataCallback(final ImagesViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ReadParserBean tempObj, String url, boolean memCache) {
		try {
			if (tempObj != null) {
				activity.contentList = tempObj.getContent();

				if (activity.contentList != null
						&& activity.contentList.size() > 0) {
					activity.pageOffset = 0;
					activity.refreshGuessItems();
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ImagesViewerActivity.TAG, e);
		}
	}
}
