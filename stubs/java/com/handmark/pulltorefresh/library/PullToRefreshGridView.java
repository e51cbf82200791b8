/*
 * Stand-in for PullToRefreshGridView of Android-PullToRefresh 2.x: a GridView (no header row) with a
 * loading spinner above and below it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	private View headerLoading;
	private View footerLoading;

	public PullToRefreshGridView(Context context) {
		super(context);
		addLoadingViews(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLoadingViews(context);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}

	private void addLoadingViews(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		headerLoading = createLoadingView(context);
		addView(headerLoading, 0, params);
		footerLoading = createLoadingView(context);
		addView(footerLoading, new LinearLayout.LayoutParams(params));
		// The grid takes what the spinners leave.
		LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) getRefreshableView().getLayoutParams();
		gridParams.height = 0;
		gridParams.weight = 1;
	}

	@Override
	protected void showLoading(Mode end, boolean show) {
		// Refreshing here only shows or hides a spinner, whereas the library scrolls its pull-down
		// loading layout into view above or below the grid.
		View loading = end == Mode.PULL_FROM_START ? headerLoading : footerLoading;
		loading.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
