/*
 * Copies the server's favorite flag into the activity and redraws the favorite button. A null
 * reply toasts a server error and leaves the current flag unchanged. Unlike the toggle reply,
 * cached replies are applied as well.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class SpeechFavoriteStatusCallback implements
		ResponseCallback<FavoriteStatusParserBean> {
	final SpeechDetailActivity activity;

	SpeechFavoriteStatusCallback(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(FavoriteStatusParserBean bean, String url, boolean cacheOnly) {
		try {
			if (bean != null) {
				activity.isFavorite = bean.isFavorite();
				activity.updateFavoriteButton();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
