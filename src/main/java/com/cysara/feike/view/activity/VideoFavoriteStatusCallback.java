/*
 * Applies the server's favourite state for the playing video. bean.isFavorite() is copied into
 * VideoPlayActivity.isFavorite and the button is redrawn. A null bean toasts 服务器错误, and exceptions
 * are logged under the activity's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.FavoriteStatusParserBean;

class VideoFavoriteStatusCallback implements
		ResponseCallback<FavoriteStatusParserBean> {
	final VideoPlayActivity activity;

	VideoFavoriteStatusCallback(VideoPlayActivity videoPlayActivity) {
		this.activity = videoPlayActivity;
	}

	@Override
	public void onResponse(FavoriteStatusParserBean bean, String url,
			boolean fromCache) {
		try {
			if (bean != null) {
				// Set before updateFavoriteButton so the button shows the server's state. A null
				// bean toasts and keeps the old value.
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
