/*
 * Pans a tall image vertically in the viewer and turns overscroll into page changes. Each scroll
 * shifts the ImageView's matrix and clamps it between the image's top and bottom edges. When the
 * image is pulled far enough past an edge, the next image loads or the previous one shows. A
 * single tap toggles the title bar.
 */
package com.cysara.feike.view.activity;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ui.helper.Logger;

class ImageGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

	final ImagesViewerActivity activity;
	private Matrix matrix = new Matrix();
	private Matrix pendingMatrix = new Matrix();

	ImageGestureListener(final ImagesViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (activity.titleLayout.getVisibility() == View.VISIBLE) {
			activity.hideTitle();
		} else {
			activity.showTitle();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d(ImagesViewerActivity.TAG, "onScroll... distanceY = " + distanceY + "; distanceX = "
				+ distanceX);
		matrix.set(activity.imageView.getImageMatrix());
		matrix.postTranslate(0, -distanceY);
		activity.imageView.setImageMatrix(matrix);

		float[] values = new float[9];
		matrix.getValues(values);
		float imageHeight = activity.imageView.getDrawable()
				.getIntrinsicHeight();
		// On-screen height is the X scale times the drawable height. For example, 2000 px drawn at
		// 0.5 on an 800 px screen gives heightDiff 1000 - 800 = 200, which is the scroll range.
		float realHeight = values[Matrix.MSCALE_X] * imageHeight;
		float heightDiff = realHeight - activity.screenHeight;

		// An image shorter than the screen keeps the unclamped move.
		if (heightDiff < 0) {
			return true;
		}

		Logger.debug(ImagesViewerActivity.TAG, "screenHeight = "
				+ activity.screenHeight + "; viewHeight = "
				+ realHeight + "; destHeight = " + heightDiff);

		// With heightDiff 200, transY -215 is clamped to -200, and because 215 > 210 the next
		// image loads. A transY of -205 is only clamped.
		if (0 - values[Matrix.MTRANS_Y] > heightDiff) {
			Logger.debug(ImagesViewerActivity.TAG, "rest!!");
			matrix.postTranslate(0, -values[Matrix.MTRANS_Y] - heightDiff);

			if (activity.currentIndex < activity.imagePaths.size() - 1
					&& 0 - values[Matrix.MTRANS_Y] > 1.05f * heightDiff) {
				pendingMatrix.set(matrix);
				activity.loadImage(activity.currentIndex + 1);
			} else {
				activity.imageView.setImageMatrix(matrix);
			}
		} else if (values[Matrix.MTRANS_Y] > 0) {
			Logger.debug(ImagesViewerActivity.TAG, "down too much! rest!!");
			matrix.postTranslate(0, -values[Matrix.MTRANS_Y] - 0);
			// At the top, a transY above 0.05 × heightDiff (10 for 200) shows the previous image.
			if (activity.currentIndex > 0
					&& values[Matrix.MTRANS_Y] > 0.05f * heightDiff) {
				activity.showImage(activity.currentIndex - 1, pendingMatrix);
			} else {
				activity.imageView.setImageMatrix(matrix);
			}
		} else {
			activity.imageView.setImageMatrix(matrix);
		}
		return true;
	}

}
