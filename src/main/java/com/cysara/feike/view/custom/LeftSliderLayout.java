/*
 * A two-pane slider: the main view is moved sideways with setTranslationX over the menu laid out
 * beneath it, and a Scroller animates that offset between 0 and the menu width. Touch interception
 * turns a horizontal move past the touch slop into a drag, which moves the offset directly.
 * Release, openSlide and closeSlide all go through moveTo, and when a slide ends settle updates
 * the opened state and tells the listener. Only the last two children are ever measured or laid
 * out.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Layout with a menu on its left under the main view: dragging the main view to the right opens
 * the menu, dragging it back (or closeSlide) closes it. The last child is the main view and fills
 * the layout; the child before it is the menu, as wide as it asks to be (at most the layout).
 */
public class LeftSliderLayout extends ViewGroup {

	/**
	 * The length of an animated slide, in milliseconds.
	 */
	private static final int DURATION = 300;

	private final Scroller scroller;

	/**
	 * How far a finger must move sideways from its down point before the gesture counts as a drag.
	 */
	private final int touchSlop;

	/**
	 * May be null. It gets the first look at every intercepted touch and is told about shadow and
	 * background at the end of each slide.
	 */
	private SlideScrollListener listener;

	private boolean animated = true;

	private boolean slidingEnabled = true;

	private boolean slideLocked = false;

	/**
	 * Changed only in settle and read by onLayout; a drag leaves it unchanged until the slide
	 * comes to rest.
	 */
	private boolean opened = false;

	/** How far the main view is moved to the right. */
	private int offset = 0;

	/**
	 * The x where the current gesture began, used for the slop test.
	 */
	private float downX;

	/**
	 * The x of the last processed move, so each move adds only its own distance.
	 */
	private float lastX;

	/**
	 * Set once the slop is passed and cleared on down and on release.
	 */
	private boolean dragging = false;

	public LeftSliderLayout(Context context) {
		this(context, null);
	}

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLeftSliderLayoutListener(SlideScrollListener listener) {
		this.listener = listener;
	}

	/** Whether opening and closing move smoothly (true) or at once. */
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/** While disabled the menu neither opens nor closes, by touch or by call. */
	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	/** While locked, touches do not move the layout (a child is being pressed). */
	public void setSlideLocked(boolean slideLocked) {
		this.slideLocked = slideLocked;
	}

	public boolean isOpened() {
		return opened;
	}

	/** True while the user drags the slider or it settles after a drag. */
	public boolean isSliding() {
		// This also covers a slide started by openSlide or closeSlide, because the Scroller is
		// running then.
		return dragging || !scroller.isFinished();
	}

	/**
	 * The menu width comes from measurement, so before the first measure it is 0 and this moves to
	 * closed.
	 */
	public void openSlide() {
		if (slidingEnabled) {
			moveTo(getMenuWidth());
		}
	}

	public void closeSlide() {
		if (slidingEnabled) {
			moveTo(0);
		}
	}

	private View getMainView() {
		// The main view is the last child and the menu the one before it; with a single child
		// there is no menu and the width is 0.
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View getMenuView() {
		return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
	}

	private int getMenuWidth() {
		View menu = getMenuView();
		return menu == null ? 0 : menu.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The layout takes the full size it is offered in both directions and measures the main
		// view at exactly that size.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		View main = getMainView();
		if (main != null) {
			main.measure(exactWidth, exactHeight);
		}
		View menu = getMenuView();
		if (menu != null) {
			LayoutParams params = menu.getLayoutParams();
			// A positive width from the layout params is capped at the layout's width (600 in a
			// 1080 layout stays 600, 1500 becomes 1080); wrap_content or match_parent lets the
			// menu choose any width up to the layout's.
			int menuWidthSpec = params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(Math.min(params.width, width),
					MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
			// The menu always gets the layout's full height.
			menu.measure(menuWidthSpec, exactHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getMenuView();
		if (menu != null) {
			// The menu sits at the left edge and never moves; it shows only where the main view
			// has been moved aside.
			menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
		}
		// An open slider snaps its offset to the current menu width, so the menu stays fully shown
		// after a size change.
		if (opened) {
			offset = getMenuWidth();
		}
		View main = getMainView();
		if (main != null) {
			main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
			// The translation is applied again after layout, so a re-layout keeps the main view
			// where the slide left it.
			main.setTranslationX(offset);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// If the listener takes the touch, it is left to the children and the slider ignores it.
		if (listener != null && listener.onGestureTouch(ev)) {
			return false;
		}
		if (!slidingEnabled || slideLocked) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Every gesture starts again from its down point, with no drag yet.
			lastX = downX;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The slop applies both ways; once passed, lastX moves to this point so the first drag
			// step does not jump by the slop distance.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			break;
		}
		// True only once a drag has begun; from then on the rest of the gesture comes to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || slideLocked) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on a down that no child took keeps the gesture coming here.
			downX = ev.getX();
			lastX = downX;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - lastX;
			lastX = ev.getX();
			// The offset is clamped between 0 and the menu width: with a 600 px menu, offset 550
			// plus a move of +80 gives 600.
			setOffset((int) Math.max(0, Math.min(getMenuWidth(), offset + dx)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// It settles on the side it was moved past half way.
			moveTo(offset > getMenuWidth() / 2 ? getMenuWidth() : 0);
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void moveTo(int target) {
		// Any running slide is stopped first, so the new one starts from the current offset.
		scroller.forceFinished(true);
		if (animated && getMainView() != null) {
			// The Scroller moves the offset by target minus offset over DURATION, and the
			// invalidate starts the computeScroll frames.
			scroller.startScroll(offset, 0, target - offset, 0, DURATION);
			postInvalidateOnAnimation();
		} else {
			// Without animation, or with no main view, the offset jumps to the target and the
			// slide ends at once.
			setOffset(target);
			settle();
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset also returns true on the frame where the slide reaches its end, so
		// settle runs exactly once per animated slide.
		if (scroller.computeScrollOffset()) {
			setOffset(scroller.getCurrX());
			if (scroller.isFinished()) {
				settle();
			} else {
				// Each frame asks for the next until the Scroller finishes.
				postInvalidateOnAnimation();
			}
		}
	}

	private void setOffset(int offset) {
		this.offset = offset;
		View main = getMainView();
		if (main != null) {
			// Moving the view by translation leaves its layout alone, so a slide never triggers a
			// re-layout.
			main.setTranslationX(offset);
		}
	}

	/**
	 * A slide has ended: opened or closed, the listener is told.
	 */
	private void settle() {
		// Open needs a positive offset that reaches the menu width, so with no menu (width 0) the
		// slider can never count as open.
		boolean nowOpened = offset > 0 && offset >= getMenuWidth();
		// Offsets between the ends, such as a slide cut short by forceFinished, change nothing and
		// do not call the listener.
		if (offset == 0 || nowOpened) {
			if (nowOpened != opened) {
				opened = nowOpened;
				if (listener != null) {
					// The shadow is toggled only when the opened state actually changes.
					listener.setShadowVisible(opened);
				}
			}
			if (listener != null) {
				// This is called after every slide that comes to rest at either end, whether or
				// not the state changed.
				listener.setGuessBackground();
			}
		}
	}
}
