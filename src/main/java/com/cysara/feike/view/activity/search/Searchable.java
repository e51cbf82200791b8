/*
 * Each search-result tab implements this and runs its own query when handed the keyword.
 */
package com.cysara.feike.view.activity.search;

/**
 * A result tab of SearchActivity: it searches its own category for the keyword it is given.
 */
public interface Searchable {

	void onKeywordSearch(String keyword);
}
