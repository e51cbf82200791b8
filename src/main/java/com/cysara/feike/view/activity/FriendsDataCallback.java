/*
 * Feeds pages of friends into the activity's pull-to-refresh list and tells cached pages from
 * network pages by the memCache flag.
 */
package com.cysara.feike.view.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.FriendsParserBean;
import com.cysara.feike.domain.FriendsParserBean.FriendsContentParserBean;
import com.ui.helper.Logger;

import java.util.List;

class FriendsDataCallback implements ResponseCallback<FriendsParserBean> {

	final FriendsActivity activity;

	FriendsDataCallback(final FriendsActivity friendsActivity) {
		activity = friendsActivity;
	}

	@Override
	public void onResponse(FriendsParserBean tempObj, String url,
			boolean memCache) {
		// stop refreshing
		activity.listView.onRefreshComplete();
		// The refresh is ended before the try block, so the refresh indicator stops even for null
		// or failing responses.
		try {
			if (tempObj != null) {
				activity.adapter.setPageInfo(tempObj.getPageInfo());

				List<FriendsContentParserBean> tempContents = tempObj
						.getContent();
				if (tempContents != null && tempContents.size() > 0) {
					// A cached page is added to activity.friends as well as the adapter. A network
					// page first resets the adapter to activity.friends and is then appended.
					if (memCache) {
						activity.friends.addAll(tempContents);
					} else {
						activity.adapter.setItems(activity.friends, false);
					}
					activity.adapter.addItems(tempContents);

					// When the adapter reports no more pages, pull gestures are switched off.
					if (!activity.adapter.hasMoreData()) {
						activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				} else {
					// The empty-list hint appears only for network replies, so an empty cached
					// page stays silent.
					if (!memCache) {
						activity.showToast("亲，快喊小伙伴一起来学习吧~");
					}
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
