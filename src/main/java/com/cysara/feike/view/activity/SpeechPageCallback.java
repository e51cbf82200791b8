/*
 * Applies one page of the speech list reply to the speech screen. On page 1 the leading item is
 * moved out of the list into the header as image, title, watch count and phase. The rest go to the
 * adapter, and pull-to-refresh is disabled once the page info reports no more pages.
 */
package com.cysara.feike.view.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.SpeechListParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class SpeechPageCallback implements
		ResponseCallback<SpeechListParserBean> {
	final SpeechActivity activity;

	private final int pageIndex;

	SpeechPageCallback(SpeechActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResponse(SpeechListParserBean bean, String url,
			boolean cacheOnly) {
		try {
			// Comes before the null check so that a failed request still ends the refresh.
			activity.listView.onRefreshComplete();

			if (bean == null) {
				activity.showToast("服务器错误");
				return;
			}

			// 获得微演说列表
			List<SpeechItemtParserBean> list = bean.getSpeeches();

			// Page 1 must hold at least one item: get(0) otherwise throws, and the catch skips
			// every later update.
			if (pageIndex == 1) {
				// 提取首页的标题、头像、图片
				activity.headItem = list.get(0);
				// The header image load gets a callback built on this callback.
				activity.loader.loadImage(activity.headItem.getPreviewImageBig(), "/CHJ/img/", new SpeechHeadImageCallback(this));
				activity.headTitle.setText(activity.headItem.getTitle());

				// 添加观看数
				String name = activity.getString(R.string.speech_wached_count, activity.headItem.getWatchedCount());
				activity.headPeople.setText(name);

				// 期号
				String number = activity.headItem.getPhase() == null ? "" : activity.headItem.getPhase().trim();
				activity.headNum.setText(number);

				// 删除头像项
				list.remove(0);
			}

			if (cacheOnly)
				activity.speechItems.addAll(list);
			else
				activity.adapter.setItems(activity.speechItems, false);
			activity.adapter.addItems(list);

			// 如果没有更多项
			PageInfoParserBean pageInfo = bean.getPageInfo();
			activity.adapter.setPageInfo(pageInfo);
			if (!pageInfo.hasMore())
				activity.listView.setMode(Mode.DISABLED);
		} catch (Exception e) {
			Logger.error(activity.TAG, e.getMessage(), e);
		}
	}
}
