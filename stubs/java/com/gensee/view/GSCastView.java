/*
 * Stand-in for Gensee's GSCastView (com.gensee.view), the live video view. Nothing is received here,
 * so it only shows a loading spinner: a(boolean) shows or hides it, b() releases the view.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class GSCastView extends FrameLayout {

	private final ProgressBar loading;

	public GSCastView(Context context) {
		this(context, null);
	}

	public GSCastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loading = new ProgressBar(context);
		addView(loading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	/** Shows the loading spinner, or hides it. */
	public void a(boolean showLoading) {
		loading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
	}

	/** Releases the view. */
	public void b() {
		removeAllViews();
	}
}
