/*
 * Stores the submitted paper's result on PaperActivity, then shows the result popup, in that
 * order. A null reply only toasts, and any exception is logged.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.PaperResultParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 提交试卷结果的回调
 */
class PaperResultCallback implements ResponseCallback<PaperResultParserBean> {
	final PaperActivity activity;
	
	PaperResultCallback(PaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(PaperResultParserBean inData, String urlPath, boolean isLocal) {
		try {
			if (inData != null) {
				activity.resultBean = inData;
				activity.showResultPopup();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
