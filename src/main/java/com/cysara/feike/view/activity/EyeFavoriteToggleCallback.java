/*
 * Handles the reply to the favorite toggle on EyeActivity. On result code 1 it flips the local
 * flag, shows a toast for the new state and redraws the icon. Any other code shows the server's
 * message and leaves the state alone.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class EyeFavoriteToggleCallback implements ResponseCallback<BaseParserBean> {
	final EyeActivity activity;
	
	EyeFavoriteToggleCallback(EyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseParserBean data, String originalUrl, boolean isCache) {
		try {
			if (data != null) {
				if (data.getResultCode() == 1) {
					// The local flag is flipped, not read back from the server, so it stays right
					// only if it matched before the request.
					activity.isFavorite = !activity.isFavorite;
					// The toast is chosen from the state after the flip: true means the item was
					// just saved and false means it was removed.
					if (activity.isFavorite) {
						activity.showToast("此内容已为小主限量珍藏");
					} else {
						activity.showToast("取消微读收藏成功！");
					}
					activity.updateFavoriteIcon();
				} else {
					// When the result code is not 1, isFavorite and the icon stay as they were.
					activity.showToast(data.getMessage());
				}
			} else {	// No data was returned.
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
