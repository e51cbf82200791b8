/*
 * Reply handler for the group pictures fragment's paging. It stops the grid's refresh first, then
 * records the page info and items in the adapter before asking it whether another page exists.
 */
package com.cysara.feike.view.activity.group;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.group.GroupPicturesParserBean;
import com.ui.helper.Logger;

/**
 * Appends one page of shared pictures to the fragment's grid. With no further page, pull is
 * disabled.
 */
class LoadPageCallback implements ResponseCallback<GroupPicturesParserBean> {
	final GroupPicturesFragment fragment;

	LoadPageCallback(GroupPicturesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(GroupPicturesParserBean result, String rawJson, boolean fromCache) {
		try {
			fragment.gridView.onRefreshComplete();
			if (result != null) {
				fragment.adapter.setPageInfo(result.getPageInfo());
				fragment.adapter.addItems(result.getContent());
				if (!fragment.adapter.hasMoreData()) {
					// Once disabled, pull stays off; nothing here turns it back on.
					fragment.gridView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.error(GroupPicturesFragment.TAG, e);
		}
	}
}
