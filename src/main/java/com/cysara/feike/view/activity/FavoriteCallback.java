/*
 * Handles the reply to a favourite toggle on VideoPlayActivity and keeps the local favourite flag
 * in step with the server.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;

class FavoriteCallback implements ResponseCallback<BaseParserBean> {
	final VideoPlayActivity activity;

	FavoriteCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseParserBean object, String url, boolean cache) {
		try {
			if (object != null) {
				// Result code 1 counts as success, and only then is isFavorite flipped; a rejected
				// request leaves the flag and the button unchanged and shows the server's message.
				if (object.getResultCode() == 1) {
					activity.isFavorite = !activity.isFavorite;
					// The toast is chosen from the new value: for example, false before the call
					// becomes true, which shows the saved text.
					if (activity.isFavorite) {
						activity.showToast("此内容已为小主限量珍藏");
					} else {
						activity.showToast("取消课程收藏成功！");
					}
					activity.updateFavoriteButton();
				} else {
					activity.showToast(object.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.TAG, e);
		}
	}
}
