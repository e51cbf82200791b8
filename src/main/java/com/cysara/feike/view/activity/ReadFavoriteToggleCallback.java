/*
 * Handles the reply to a favorite or unfavorite request for a read. On success it inverts the
 * screen's favorite flag, shows a toast matching the new state and redraws the button.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.domain.BaseParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 收藏/取消收藏微读的回调
 */
class ReadFavoriteToggleCallback implements ResponseCallback<BaseParserBean> {
	final ReadDetailActivity activity;
	
	ReadFavoriteToggleCallback(ReadDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseParserBean inData, String urlPath, boolean isLocal) {
		try {
			if (inData != null) {
				if (inData.getResultCode() == 1) {
					// The flag flips only on result code 1. Otherwise the server message is shown
					// and the flag stays unchanged.
					activity.isFavorite = !activity.isFavorite;
					// Because the flag is inverted rather than set, two success replies in a row
					// return it to where it began.
					if (activity.isFavorite) {
						activity.showToast("此内容已为小主限量珍藏");
					} else {
						activity.showToast("取消微读收藏成功！");
					}
					activity.updateFavoriteButton();
				} else {
					activity.showToast(inData.getMessage());
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(ReadDetailActivity.TAG, e);
		}
	}
}
