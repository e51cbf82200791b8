/*
 * A GridView that, when expanded, measures itself against the largest height a measure spec can
 * carry and stores the result in its layout params, so it reports its full height and a ScrollView
 * around it does the scrolling.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Grid that, once expanded, is as tall as all its rows, so it can sit inside a ScrollView.
 */
public class ExpandableHeightGridView extends GridView {

	private boolean expanded = false;

	public ExpandableHeightGridView(Context context) {
		super(context);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		// Remeasures at once so the changed mode takes effect.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// The largest size a measure spec can carry: every row is measured and laid out.
			int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				// Writing the measured height into the layout params keeps the full height on
				// later layout passes; without params only this measure pass sees it.
				params.height = getMeasuredHeight();
			}
		} else {
			// When not expanded it measures like a normal GridView and scrolls on its own.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
