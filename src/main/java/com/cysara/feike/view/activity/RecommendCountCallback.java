package com.cysara.feike.view.activity;

import com.cysara.feike.domain.ResCountParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 加载推荐计数的回调
 */
class RecommendCountCallback implements ResponseCallback<ResCountParserBean> {
	final RecommendActivity activity;
	
	RecommendCountCallback(RecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResCountParserBean inData, String urlPath, boolean isLocal) {
		// Non-null data is ignored here. Only a null response gets the error toast.
		if (inData == null) {
			try {
				activity.showToast("服务器错误");
			} catch (Exception e) {
				Logger.error(activity.logTag, e);
			}
		}
	}
}
