/*
 * Image-load callback for ChallengeStartRankAdapter that ignores the delivered bitmap and only
 * asks the adapter to redraw.
 */
package com.cysara.feike.control.adapter;

import com.base.lib.net.callback.ImageLoadCallback;

/**
 * The loader stores the image in its cache folder before calling back, so refreshing the list
 * lets getView find the cached file for the row (the id is the row position).
 */
class RankHeadLoadCallback implements ImageLoadCallback {

	final ChallengeStartRankAdapter adapter;

	RankHeadLoadCallback(ChallengeStartRankAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(int position, String url, Object bitmap) {
		// Each finished load redraws every visible row, not just the row at position.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Nothing is cached on failure, so the row keeps its placeholder.
	 */
	@Override
	public void onImageFailed(int position, String url) {
	}
}
