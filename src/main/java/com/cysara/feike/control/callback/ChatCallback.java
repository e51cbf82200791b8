/*
 * Response callback whose default onResponse sorts a parsed BaseParserBean into onSuccess or
 * onFailure; implementers supply only those two.
 */
package com.cysara.feike.control.callback;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * Outcome of a send: success with a code and the returned text, or failure with a code and a
 * message. Used as a request callback, a reply with result code 1 is a success and carries no
 * body; any other reply fails with its message.
 */
public interface ChatCallback extends ResponseCallback<BaseParserBean> {

	void onSuccess(int code, String body);

	void onFailure(int code, String message);

	@Override
	default void onResponse(BaseParserBean bean, String rawJson, boolean fromCache) {
		// A null bean fails with code 0 and a fixed message.
		if (bean == null) {
			onFailure(0, "服务器错误");
		} else if (bean.getResultCode() == 1) {
			// Success always passes code 1 and a null body, so onSuccess must accept a null body.
			onSuccess(bean.getResultCode(), null);
		} else {
			onFailure(bean.getResultCode(), bean.getMessage());
		}
	}
}
