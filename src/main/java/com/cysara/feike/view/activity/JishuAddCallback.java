/*
 * Handles the reply after adding a Jishu. Result code 1 shows a success toast and leaves the
 * screen, and any other code shows the server's own message. A null reply shows a generic error
 * toast, and the screen stays open unless the call succeeded.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

class JishuAddCallback implements ResponseCallback<BaseParserBean> {

	final JishuAddActivity activity;

	JishuAddCallback(final JishuAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean tempObj, String url, boolean memCache) {
		try {
			if (tempObj != null) {
				if (tempObj.getResultCode() == 1) {
					activity.showToast("添加疾书成功！");
					activity.goBack();
				} else {
					activity.showToast(tempObj.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
