/*
 * Reply listener for the learn record request that only logs: a debug line on code 1, and
 * otherwise a line with the server's message.
 */
package com.cysara.feike.view.activity.read;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

/**
 * Reply of record-learn-action.php; result code 1 means the reading was recorded.
 */
class ReaderRecordSuccessListener implements ResponseCallback<BaseParserBean> {
	final ReaderWithControllerActivity activity;

	ReaderRecordSuccessListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String rawJson, boolean fromCache) {
		if (result != null && result.getResultCode() == 1) {
			Logger.debug(activity.readerTag, "learn action recorded");
		} else {
			// A null result logs the text null instead of throwing.
			Logger.debug(activity.readerTag, "learn action not recorded: " + (result == null ? null : result.getMessage()));
		}
	}
}
