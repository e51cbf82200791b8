/*
 * Scales its drawable to the view's width and applies any zoom or pan matrix given through
 * setImageMatrix after that scaling, when full width is on. applyMatrix rebuilds the drawn matrix
 * whenever the drawable, the frame or the outside matrix changes. getImageMatrix hands back a copy
 * of the outside matrix, so callers never see the width scaling.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for page images. With full width on, the image is scaled to the view's width, and a
 * matrix set from outside (zoom, pan) is applied on top of that scaling; getImageMatrix gives the
 * matrix set from outside.
 */
public class LoaderImageView extends ImageView {

	private boolean fullWidth = false;

	/**
	 * Matrix last set from outside while full width is on; it starts as the identity.
	 */
	private final Matrix userMatrix = new Matrix();

	/**
	 * Reused for the combined result, so each rebuild needs no new matrix.
	 */
	private final Matrix drawMatrix = new Matrix();

	public LoaderImageView(Context context) {
		super(context);
	}

	public LoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFullWidth(boolean fullWidth) {
		this.fullWidth = fullWidth;
		if (fullWidth) {
			setScaleType(ScaleType.MATRIX);
		}
		applyMatrix();
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		if (fullWidth) {
			userMatrix.set(matrix);
			applyMatrix();
		} else {
			super.setImageMatrix(matrix);
		}
	}

	@Override
	public Matrix getImageMatrix() {
		return fullWidth ? new Matrix(userMatrix) : super.getImageMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		applyMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// The width is only known after layout, so the fit is redone on every frame change.
		applyMatrix();
		return changed;
	}

	private void applyMatrix() {
		Drawable drawable = getDrawable();
		// Without a drawable, a positive intrinsic width and a laid-out width there is nothing to
		// scale by, so the current matrix stays.
		if (!fullWidth || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
			return;
		}
		// Example: a 540 px wide view and a 1080 px wide image give a scale of 0.5, which is
		// applied before the outside matrix.
		float scale = (float) getWidth() / drawable.getIntrinsicWidth();
		drawMatrix.setScale(scale, scale);
		drawMatrix.postConcat(userMatrix);
		super.setImageMatrix(drawMatrix);
	}
}
