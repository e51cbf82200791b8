/*
 * Stand-in for Baidu Map SDK's PoiSearch (com.baidu.mapapi.search.poi). The app never starts a search,
 * so this only keeps the listener until it is destroyed.
 */
package com.baidu.mapapi.search.poi;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
