/*
 * Handles the reply to a favorite toggle request, flipping the local state on success.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * 收藏回调监听
 *
 */

class FavoriteToggleCallback implements ResponseCallback<BaseParserBean> {

	final ClassDetailActivity activity;

	FavoriteToggleCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean data, String url, boolean isFromCache) {
		// Cached replies are ignored so the state flips only once.
		if (!isFromCache) {
			try {
				if (data != null) {
					if (data.getResultCode() == 1) {
						// The state is inverted locally rather than read from the reply, so it
						// stays right only while each success matches one toggle.
						activity.isFavorite = !activity.isFavorite;
						if (activity.isFavorite) {
							activity.showToast("此内容已为小主限量珍藏");
						} else {
							activity.showToast("取消课程收藏成功！");
						}
						activity.updateFavoriteButton();
					} else {
						// A non-success code leaves the state unchanged and shows the server
						// message.
						activity.showToast(data.getMessage());
					}
				} else {
					activity.showToast("服务器错误");
				}
			} catch (Exception e) {
				Logger.error(ClassDetailActivity.TAG, e);
			}
		}
	}
}
