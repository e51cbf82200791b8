/*
 * Applies the reply to a favorite toggle. On result code 1 it flips the activity's isFavorite,
 * shows the toast that matches the new state, and redraws the button.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class SpeechFavoriteToggleCallback implements
		ResponseCallback<BaseParserBean> {
	final SpeechDetailActivity activity;

	SpeechFavoriteToggleCallback(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean result, String url, boolean cacheOnly) {
		// Cache-only replies are skipped, so a stored earlier reply cannot flip the flag a second
		// time.
		if (cacheOnly)
			return;

		try {
			if (result != null) {
				if (result.getResultCode() == 1) {
					// The flag is inverted locally rather than read from the reply, so it only
					// stays correct if it matched the server before the request.
					activity.isFavorite = !activity.isFavorite;

					if (activity.isFavorite)
						activity.showToast("此内容已为小主限量珍藏");
					else
						activity.showToast("取消微演说收藏成功！");

					activity.updateFavoriteButton();
				} else {
					activity.showToast(result.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e.getMessage(), e);
		}
	}
}
