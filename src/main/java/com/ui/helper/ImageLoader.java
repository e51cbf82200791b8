/*
 * Decodes images for the UI on a shared pool of three background threads and hands the results
 * back on the main thread through a Handler bound to the main looper. The callback overloads all
 * funnel into load(), which finds the cache file through ImageStorage.getCachedFile, downloads the
 * image when the file is missing or empty, decodes it at full size and then reports to the
 * callback exactly once, whether it loaded or failed. The ImageView overload keeps its own cache
 * in the app's cache folder and samples the image down toward the requested size. It only touches
 * the view when decoding succeeded. disLoadPlay works on the calling thread.
 */
package com.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.net.callback.ImageLoadCallback;
import com.framework.lib.util.HashUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image by url off the UI thread: from the cache folder dir when it is there, otherwise
 * downloaded into it. The Bitmap, or the failure, goes to the callback on the UI thread.
 */
public class ImageLoader {
	protected static final String logTag = ImageLoader.class.getName();

	/**
	 * Static, so every ImageLoader shares these three threads; ServerRule.settle reads this field
	 * by name to tell when background loads are done.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Context context;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
	 * the loader.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Uses id 0, and the url itself as the key the callback gets back.
	 */
	public void loadImage(String url, String dir, ImageLoadCallback callback) {
		load(0, url, url, dir, callback);
	}

	public void loadImage(int id, String url, String dir, ImageLoadCallback callback) {
		load(id, url, url, dir, callback);
	}

	/**
	 * The key only labels the result for the callback; the cache file is still found by url.
	 */
	public void loadImage(String key, String url, String dir, ImageLoadCallback callback) {
		load(0, key, url, dir, callback);
	}

	/**
	 * Puts the image at url into the view, decoded for about width x height; it is kept in the
	 * app's cache folder.
	 */
	public void loadImage(final String url, final ImageView imageView, final int width, final int height) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					if (url != null && url.length() > 0) {
						File file = new File(context.getCacheDir(), HashUtils.digest(url));
						// A zero-length file counts as missing and is fetched again.
						if (!file.exists() || file.length() <= 0) {
							ImageStorage.download(url, file);
						}
						// This first decode only reads the width and height into bounds, without
						// allocating pixels.
						BitmapFactory.Options bounds = new BitmapFactory.Options();
						bounds.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						// Doubles the sample size while halving once more still leaves both sides
						// at least the requested size. For a 1600 x 1200 file and 300 x 300 it
						// stops at 4 (400 x 300), since 8 would give 200 x 150. A width or height
						// of 0 or less keeps full size.
						while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
								&& bounds.outHeight / (options.inSampleSize * 2) >= height) {
							options.inSampleSize *= 2;
						}
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					}
				} catch (IOException e) {
					Logger.error(logTag, e);
				}
				final Bitmap result = bitmap;
				// A failed download or decode posts nothing, so the view keeps what it showed.
				if (result != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(result);
						}
					});
				}
			}
		});
	}

	/**
	 * Shows the bitmap, scaled to width x height with rounded corners, left of the text.
	 */
	public void disLoadPlay(Bitmap bitmap, int width, int height, float radius, TextView textView) {
		// Runs on the caller's thread, which must be the UI thread because it sets the view's
		// drawable.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		Bitmap rounded = ViewUtils.roundCornerBitmap(scaled, (int) radius);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), rounded);
		// setCompoundDrawables draws the drawable at its own bounds; without them the drawable
		// would take no space.
		drawable.setBounds(0, 0, width, height);
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	private void load(final int id, final String key, final String url, final String dir, final ImageLoadCallback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					if (url != null && url.length() > 0) {
						File file = ImageStorage.getCachedFile(url, context, dir);
						if (!file.exists() || file.length() <= 0) {
							ImageStorage.download(url, file);
						}
						// decodeFile returns null for a file it cannot decode, and that null goes
						// to onImageFailed below.
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					}
				} catch (IOException e) {
					Logger.error(logTag, e);
				}
				final Bitmap result = bitmap;
				// Posted even when the result is null, so every call gets one callback on the UI
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callback.onImageLoaded(id, key, result);
						} else {
							callback.onImageFailed(id, key);
						}
					}
				});
			}
		});
	}
}
