/*
 * Stand-in for TouchGallery's GalleryViewPager (ru.truba.touchgallery.GalleryWidget): a ViewPager that
 * leaves the gesture to the shown picture while that picture is zoomed in, so it can be panned.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	/** The picture of the current page, set by the adapter. */
	d.ZoomImageView currentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Here a zoomed picture blocks paging until it is zoomed out; TouchGallery pages once the
		// picture is panned to its edge.
		if (currentView != null && currentView.isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
}
