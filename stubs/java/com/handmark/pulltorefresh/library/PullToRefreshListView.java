/*
 * Stand-in for PullToRefreshListView of Android-PullToRefresh 2.x: a ListView with one header row and
 * one footer row that show the loading spinner of their end, as the original's list extras do.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	private View headerLoading;
	private View footerLoading;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		FrameLayout header = new FrameLayout(context);
		headerLoading = createLoadingView(context);
		header.addView(headerLoading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		// The header and footer rows are always added here, while the library adds them only when
		// its list-extras option (ptrListViewExtrasEnabled, on by default) is set.
		listView.addHeaderView(header, null, false);
		FrameLayout footer = new FrameLayout(context);
		footerLoading = createLoadingView(context);
		footer.addView(footerLoading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		listView.addFooterView(footer, null, false);
		return listView;
	}

	@Override
	protected void showLoading(Mode end, boolean show) {
		View loading = end == Mode.PULL_FROM_START ? headerLoading : footerLoading;
		loading.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
