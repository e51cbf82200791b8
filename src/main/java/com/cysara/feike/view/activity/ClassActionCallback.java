/*
 * Reports the result of a course action request by toasting the server message for a live,
 * non-null response.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * 课程操作结果回调
 */
class ClassActionCallback implements ResponseCallback<BaseParserBean> {
	
	final ClassDetailActivity activity;
	
	/**
	 * This code identifies the action. Only 113 goes on to the check-in form on success.
	 */
	private final int requestCode;
	
	ClassActionCallback(ClassDetailActivity activity, int requestCode){
		this.activity = activity;
		this.requestCode=requestCode;
	}

	@Override
	public void onResponse(BaseParserBean data, String url, boolean isFromCache) {
		// Cached replies are ignored, so the toast and any navigation happen only for the live
		// response.
		if (!isFromCache) {
			try {
				if (data != null) {
					if (data.getResultCode() == 1) {
						activity.showToast(data.getMessage());
						if(requestCode==113){
						// Runs only when the result code is 1 and this callback was built with
						// code 113.
						ClassDetailActivity.startSignAdd(activity, true);
						}
					} else {
						activity.showToast(data.getMessage());
					}
				} else {
					activity.showToast("服务器错误");
				}
			} catch (Exception e) {
				// Errors while handling the reply are logged, not rethrown.
				Logger.error(ClassDetailActivity.TAG, e.getMessage(), e);
			}
		}
	}
}
