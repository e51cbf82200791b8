/*
 * Adds paging state to the list adapter. The latest page info decides whether more data exists and
 * which page is current, and when there is no page info the page last passed to refreshData is
 * used instead. reset clears both.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;

import java.util.List;

import com.cysara.feike.domain.PageInfoParserBean;

public class PagedListAdapter<T> extends BaseListAdapter<T> {

	private PageInfoParserBean pageInfo;

	/** The page last shown through refreshData, for lists whose replies carry no page info. */
	private int loadedPage;

	public PagedListAdapter(Context context, ItemViewFactory<T> itemViewFactory) {
		super(context, itemViewFactory);
	}

	public void setPageInfo(PageInfoParserBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	public boolean hasMoreData() {
		// Without page info, more data is always assumed, so only page info can end paging.
		return pageInfo == null ? true : pageInfo.hasMore();
	}

	public int getPageNo() {
		return pageInfo == null ? loadedPage : pageInfo.getPageNo();
	}
	
	@Override
	public void reset() {
		super.reset();
		this.pageInfo = null;
		this.loadedPage = 0;
	}

	@Override
	public void refreshData(List<T> list, int page) {
		super.refreshData(list, page);
		loadedPage = page;
	}
	
}
