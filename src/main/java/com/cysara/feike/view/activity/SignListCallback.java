/*
 * Applies a page of sign records to SignActivity's pull-to-refresh list. It ends the refresh,
 * gives the page info to the adapter, and adds the page content. Once the adapter reports no more
 * data, pulling is switched off.
 */
package com.cysara.feike.view.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.SignParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

class SignListCallback implements
		ResponseCallback<SignParserBean> {
	final SignActivity activity;

	SignListCallback(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SignParserBean bean, String url, boolean cacheOnly) {
		try {
			// The refresh is completed first, so the spinner stops even when the reply is null.
			activity.checkInListView.onRefreshComplete();

			if (bean == null) {
				activity.showToast("服务器错误");
				return;
			}

			PageInfoParserBean pageInfo = bean.getPageInfo();
			activity.checkInAdapter.setPageInfo(pageInfo);

			// For a cache-only delivery the content is also appended to checkInList. Otherwise the
			// adapter's items are replaced with checkInList before the page content is added.
			if (cacheOnly)
				activity.checkInList.addAll(bean.getContent());
			else
				activity.checkInAdapter.setItems(activity.checkInList, false);

			activity.checkInAdapter.addItems(bean.getContent());
			
			if(!activity.checkInAdapter.hasMoreData())
				activity.checkInListView.setMode(Mode.DISABLED);
		} catch (Exception e) {
			Logger.error(activity.logTag, e);
		}
	}
}
