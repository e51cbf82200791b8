/*
 * Takes the detail reply for ReadDetailActivity. It stores the urlPath argument in pendingPath and
 * the bean in detailBean, then calls refreshContent only after both are set. A null reply only
 * toasts, and exceptions are logged under the activity's TAG.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.ReadDetailParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 加载微读详细信息的回调
 */
class ReadDetailCallback implements ResponseCallback<ReadDetailParserBean> {
	final ReadDetailActivity activity;
	
	ReadDetailCallback(ReadDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ReadDetailParserBean inData, String urlPath, boolean isLocal) {
		try {
			if (inData != null) {
				// The reply's raw JSON is kept for YouMayLikeClickListener, which passes it on.
				activity.pendingPath = urlPath;
				activity.detailBean = inData;
				activity.refreshContent();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ReadDetailActivity.TAG, e);
		}
	}
}
