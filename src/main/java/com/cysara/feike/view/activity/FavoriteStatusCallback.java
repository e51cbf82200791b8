/*
 * Applies the server's favorite state for the course to the activity and refreshes the favorite
 * button.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.FavoriteStatusParserBean;

/**
 * 收藏回调
 *
 */

class FavoriteStatusCallback implements ResponseCallback<FavoriteStatusParserBean> {
	
	final ClassDetailActivity activity;
	
	FavoriteStatusCallback(ClassDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(FavoriteStatusParserBean data, String url, boolean isFromCache) {
		try {
			if (data != null) {
				// Cached and live replies both update the state.
				activity.isFavorite = data.isFavorite();
				activity.updateFavoriteButton();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ClassDetailActivity.TAG, e);
		}
	}
}
