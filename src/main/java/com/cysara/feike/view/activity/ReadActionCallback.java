/*
 * Logs the outcome of recording a read action: success on result code 1, otherwise the server's
 * message, or a server-error note for a null reply. Nothing is shown to the user, and exceptions
 * are logged too.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

class ReadActionCallback implements ResponseCallback<BaseParserBean> {

	final ImagesViewerActivity activity;

	ReadActionCallback(final ImagesViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean tempObj, String url, boolean memCache) {
		try {
			if (tempObj != null) {
				if (tempObj.getResultCode() == 1) {
					Logger.debug(ImagesViewerActivity.TAG, "阅读动作记录成功！");
				} else {
					Logger.debug(ImagesViewerActivity.TAG,
							tempObj.getMessage());
				}
			} else {
				Logger.debug(ImagesViewerActivity.TAG, "服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ImagesViewerActivity.TAG, e);
		}
	}

}
