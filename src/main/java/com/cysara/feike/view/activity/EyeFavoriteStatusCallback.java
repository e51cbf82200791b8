/*
 * Reads the server's favorite state for the current content on EyeActivity. A failure while
 * updating is logged under logTag, and a null reply shows a generic server-error toast.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class EyeFavoriteStatusCallback implements ResponseCallback<FavoriteStatusParserBean> {
	final EyeActivity activity;
	
	EyeFavoriteStatusCallback(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(FavoriteStatusParserBean data, String originalUrl, boolean isCache) {
		try {
			if (data != null) {
				// Takes the server's favorite state as is, then redraws the icon. A null response
				// leaves the state unchanged.
				activity.isFavorite = data.isFavorite();
				activity.updateFavoriteIcon();
			} else {	// No data was returned.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
