/*
 * Two-method callback a scrolling view calls on its scroll events.
 */
package com.cysara.feike.control.callback;

/**
 * Told by a scroll view when its scrolling comes to rest, and when it comes near its bottom.
 */
public interface LoadMoreListener {

	void onScrollIdle();

	void onLoadMore();
}
