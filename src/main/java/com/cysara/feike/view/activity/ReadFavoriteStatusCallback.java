/*
 * Sets the read detail screen's favorite flag from a status reply and redraws the favorite button.
 * A null reply only shows a server-error toast and leaves the flag.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 获取收藏状态的回调
 */
class ReadFavoriteStatusCallback implements ResponseCallback<FavoriteStatusParserBean> {
	final ReadDetailActivity activity;
	
	ReadFavoriteStatusCallback(ReadDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(FavoriteStatusParserBean inData, String urlPath, boolean isLocal) {
		try {
			if (inData != null) {
				// The flag is replaced with the server's value, not toggled, then the button is
				// redrawn.
				activity.isFavorite = inData.isFavorite();
				activity.updateFavoriteButton();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Errors are logged under ReadDetailActivity.TAG and not rethrown.
			Logger.error(ReadDetailActivity.TAG, e);
		}
	}
}
