/*
 * Stand-in for TouchGallery's UrlPagerAdapter (ru.truba.touchgallery.GalleryWidget), kept under the
 * short name the app uses: one page per picture URL; each page downloads its picture and shows it in a
 * view that zooms with two fingers. a(b) is setOnItemChangeListener.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class d extends PagerAdapter {

	private final Context context;
	private final List<String> resources;
	private b onItemChangeListener;
	private int currentPosition = -1;

	public d(Context context, List<String> resources) {
		this.context = context;
		this.resources = resources;
	}

	public void a(b listener) {
		this.onItemChangeListener = listener;
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = new FrameLayout(context);
		ZoomImageView imageView = new ZoomImageView(context);
		page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// This spinner is indeterminate and only hides when the download ends, while
		// TouchGallery's page shows the download's progress as it goes.
		ProgressBar progressBar = new ProgressBar(context);
		page.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		new ImageLoadTask(imageView, progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				resources.get(position));
		container.addView(page, 0);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (container instanceof GalleryViewPager) {
			((GalleryViewPager) container).currentView = (ZoomImageView) ((ViewGroup) object).getChildAt(0);
		}
		if (currentPosition != position) {
			currentPosition = position;
			if (onItemChangeListener != null) {
				onItemChangeListener.a(position);
			}
		}
	}

	/** Downloads one picture off the UI thread and shows it; a failed download leaves the page empty. */
	static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

		private final ZoomImageView imageView;
		private final ProgressBar progressBar;

		ImageLoadTask(ZoomImageView imageView, ProgressBar progressBar) {
			this.imageView = imageView;
			this.progressBar = progressBar;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			progressBar.setVisibility(View.GONE);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/** An ImageView that zooms between 1x and 4x with two fingers and pans with one while zoomed. */
	static class ZoomImageView extends ImageView {

		static final float MAX_SCALE = 4f;

		private final Matrix matrix = new Matrix();
		private final ScaleGestureDetector scaleDetector;
		private float scale = 1f;
		private float lastX;
		private float lastY;

		ZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.FIT_CENTER);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					float factor = detector.getScaleFactor();
					float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
					factor = newScale / scale;
					scale = newScale;
					if (getScaleType() != ScaleType.MATRIX) {
						matrix.set(getImageMatrix());
						setScaleType(ScaleType.MATRIX);
					}
					matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					setImageMatrix(matrix);
					if (scale == 1f) {
						setScaleType(ScaleType.FIT_CENTER);
					}
					return true;
				}
			});
		}

		boolean isZoomed() {
			return scale > 1f;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					// Panning has no bounds here, so a zoomed picture can be dragged off screen;
					// TouchGallery's TouchImageView keeps the picture's edges within the view.
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			}
			return true;
		}
	}
}
