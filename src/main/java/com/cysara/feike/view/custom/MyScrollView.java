/*
 * Watches scroll changes to ask for more content. A downward scroll that brings the child's bottom
 * within bottomThreshold pixels of the visible bottom calls the bottom listener. An upward scroll
 * that comes within topThreshold pixels of the top calls the top listener. Every scroll change
 * also restarts a short timer, and when it runs out both listeners hear that the scroll has come
 * to rest.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.cysara.feike.control.callback.LoadMoreListener;

/**
 * ScrollView that asks for more content when it is scrolled to within a distance of its bottom
 * (lists that grow downwards) or of its top (a chat whose older messages are put above), and
 * tells the listener when a scroll comes to rest.
 */
public class MyScrollView extends ScrollView {

	/**
	 * Milliseconds with no scroll change before the scroll counts as idle.
	 */
	private static final long IDLE_DELAY = 100;

	private LoadMoreListener bottomListener;

	private int bottomThreshold;

	private LoadMoreListener topListener;

	private int topThreshold;

	private final Runnable idleCheck = new Runnable() {
		@Override
		public void run() {
			if (bottomListener != null) {
				bottomListener.onScrollIdle();
			}
			if (topListener != null) {
				topListener.onScrollIdle();
			}
		}
	};

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param threshold
	 *            distance in px from the bottom at which onLoadMore is called
	 */
	public void setOnScrollBottomListener(int threshold, LoadMoreListener listener) {
		this.bottomThreshold = threshold;
		this.bottomListener = listener;
	}

	/**
	 * @param threshold
	 *            distance in px from the top at which onLoadMore is called
	 */
	public void setOnScrollTopListener(int threshold, LoadMoreListener listener) {
		this.topThreshold = threshold;
		this.topListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (bottomListener != null && t > oldt && getChildCount() > 0) {
			View child = getChildAt(0);
			// Example: a child bottom of 3000, a scroll y of 1900 and a height of 1000 leave 100
			// px. With a threshold of 150, onLoadMore fires, and it fires again on each further
			// downward step while still within the threshold.
			int distanceToBottom = child.getBottom() - (t + getHeight());
			if (distanceToBottom <= bottomThreshold) {
				bottomListener.onLoadMore();
			}
		}
		if (topListener != null && t < oldt && t <= topThreshold) {
			topListener.onLoadMore();
		}
		// Removing the pending check first means only the last change in a run of scrolling
		// reaches onScrollIdle.
		removeCallbacks(idleCheck);
		postDelayed(idleCheck, IDLE_DELAY);
	}
}
