/*
 * Stand-in for PullToRefreshBase of Android-PullToRefresh 2.x (com.handmark.pulltorefresh.library),
 * which no registry serves here. A vertical layout holding the refreshable view: dragging down at the
 * top calls onPullDownToRefresh, dragging up at the bottom calls onPullUpToRefresh, as the mode allows.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Pulled distance is the finger's distance divided by this, as in the original. */
	static final float FRICTION = 2.0f;

	/** Pulled distance (dp) past which a release starts the refresh. */
	static final int PULL_THRESHOLD_DP = 48;

	public enum Mode {
		/**
		 * This stub lacks the library's MANUAL_REFRESH_ONLY (0x4), so a ptrMode of 4 falls through
		 * mapIntToValue to PULL_FROM_START.
		 */
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

		private final int intValue;

		Mode(int intValue) {
			this.intValue = intValue;
		}

		static Mode mapIntToValue(int value) {
			for (Mode mode : values()) {
				if (mode.intValue == value) {
					return mode;
				}
			}
			return PULL_FROM_START;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private final int touchSlop;
	private final float pullThreshold;
	private boolean beingDragged;
	private Mode pullingMode;
	private float initialY;
	private float lastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is a fixed 48 dp here, where the library compares the pulled
		// distance with the size of the header or footer loading layout.
		pullThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
		mode = readMode(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Reads the ptrMode attribute when the app's resources declare one. */
	private static Mode readMode(Context context, AttributeSet attrs) {
		int attrId = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
		if (attrs == null || attrId == 0) {
			return Mode.PULL_FROM_START;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attrId });
		try {
			return a.hasValue(0) ? Mode.mapIntToValue(a.getInt(0, 0)) : Mode.PULL_FROM_START;
		} finally {
			a.recycle();
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item at its top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item at its bottom. */
	protected abstract boolean isReadyForPullEnd();

	/** Shows or hides the loading row of one end. */
	protected abstract void showLoading(Mode end, boolean show);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.onRefreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			showLoading(Mode.PULL_FROM_START, false);
			showLoading(Mode.PULL_FROM_END, false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return checkDrag(event);
	}

	/** Follows a gesture until it becomes a pull at an end that the mode allows. */
	private boolean checkDrag(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float diff = event.getY() - lastY;
			if (!beingDragged && Math.abs(diff) > touchSlop) {
				if (diff > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
					startDrag(event, Mode.PULL_FROM_START);
				} else if (diff < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
					startDrag(event, Mode.PULL_FROM_END);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	private void startDrag(MotionEvent event, Mode end) {
		beingDragged = true;
		pullingMode = end;
		initialY = lastY = event.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!beingDragged) {
			// Reached when no child took the gesture, e.g. over an empty list.
			checkDrag(event);
			return mode != Mode.DISABLED && !refreshing;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			scrollTo(0, -Math.round(pulledDistance()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			scrollTo(0, 0);
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(pulledDistance()) >= pullThreshold) {
				startRefresh(pullingMode);
			}
			break;
		}
		return true;
	}

	/** Pulled distance after friction: positive when pulled down from the start, negative from the end. */
	private float pulledDistance() {
		float distance = (lastY - initialY) / FRICTION;
		return pullingMode == Mode.PULL_FROM_START ? Math.max(0, distance) : Math.min(0, distance);
	}

	private void startRefresh(Mode end) {
		refreshing = true;
		showLoading(end, true);
		if (onRefreshListener2 != null) {
			if (end == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
