/*
 * Drives a single Matrix from touch. A scale detector zooms about the pinch focus, and a gesture
 * detector pans, fits again on a double tap and clicks on a confirmed single tap. fitImage sets
 * the starting scale, baseScale, whenever the drawable, the size or the centring mode changes.
 * zoomBy keeps the scale between baseScale and baseScale times maxZoom, and keepInBounds runs
 * after every zoom and pan to pull the image back into place.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (up to the maximum zoom) and pans when zoomed; a double tap
 * goes back to the starting fit, a single tap is a click. The image starts fitted inside the view
 * and centred, or, without centring, scaled to the view's width from the top (long pages).
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();

	private final ScaleGestureDetector scaleDetector;

	private final GestureDetector gestureDetector;

	/**
	 * Largest allowed scale, as a multiple of baseScale.
	 */
	private float maxZoom = 3f;

	private boolean initStatusCenter = true;

	/** Scale of the starting fit; zoom is measured against it. */
	private float baseScale = 1f;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector receive the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only once no second tap can follow, so a double tap never also clicks.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				fitImage();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The distances are the last position minus the new one, so they are negated to
				// move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				keepInBounds();
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setInitStatusCenter(boolean initStatusCenter) {
		this.initStatusCenter = initStatusCenter;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the touch, so both detectors see the whole stream of events.
		return true;
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		// Before layout, or with a drawable of no intrinsic size, there is nothing to fit; during
		// construction the size is zero, so this returns before matrix is used.
		if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		matrix.reset();
		if (initStatusCenter) {
			// Example: a 1080x1920 view and a 2160x1080 image give min(0.5, 1.78) = 0.5, so the
			// image is drawn at 1080x540 and moved down (1920 - 540) / 2 = 690 px.
			baseScale = Math.min(getWidth() / dw, getHeight() / dh);
			matrix.setScale(baseScale, baseScale);
			matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
		} else {
			// Fits the width from the top-left; a tall page is then taller than the view and is
			// reached by panning.
			baseScale = getWidth() / dw;
			matrix.setScale(baseScale, baseScale);
		}
		setImageMatrix(matrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float current = currentScale();
		// Example: a baseScale of 0.5 and a maxZoom of 3 allow scales from 0.5 to 1.5. At a scale
		// of 1.2 with a factor of 1.5, the target of 1.8 is cut to 1.5, so a factor of 1.25 is
		// applied.
		float target = Math.max(baseScale, Math.min(baseScale * maxZoom, current * factor));
		float applied = target / current;
		matrix.postScale(applied, applied, focusX, focusY);
		keepInBounds();
		setImageMatrix(matrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// This matrix only ever gets scaling and translation, so its x scale is the zoom.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * An image smaller than the view stays centred; a larger one cannot be moved past its edges.
	 */
	private void keepInBounds() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			// A short image sits centred in centred mode and at the top otherwise.
			dy = initStatusCenter ? (getHeight() - rect.height()) / 2 - rect.top : -rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}
}
