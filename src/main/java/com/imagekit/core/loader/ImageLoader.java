/*
 * Turns the ImageLoadRequest in an ImageView's tag into a bitmap. It comes from the memory cache
 * when caching is on; otherwise it is downloaded on a shared three-thread pool to a file named by
 * the url's MD5, decoded with a power-of-two sample size and posted back to the main thread. A
 * lock for each file stops two threads from downloading or reading the same file at once. Before a
 * result is set, the view's tag is checked again, so a view reused for another request keeps its
 * newer image.
 */
package com.imagekit.core.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.framework.lib.util.HashUtils;
import com.image.loader.core.ImageLoadCallback;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;
import com.image.loader.core.task.ImageLoadTask;
import com.ui.helper.ImageStorage;
import com.ui.helper.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader. An ImageView given to it carries an ImageLoadRequest as its tag; the
 * image is downloaded off the UI thread into the cache folder, decoded to the displayer's size,
 * and set on the view if the view still shows that request. With the cache enabled, images are
 * kept in memory and read back from the cache folder.
 */
public class ImageLoader {
	protected static final String logTag = ImageLoader.class.getName();

	/**
	 * Shared by all loaders, so at most three loads run at once across every ImageLoader.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	/**
	 * One lock object for each absolute file path, shared by all loaders.
	 */
	private static final ConcurrentHashMap<String, Object> FILE_LOCKS = new ConcurrentHashMap<String, Object>();

	private final ImageLoaderOptions options;
	private final LruCache<String, Bitmap> memoryCache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Worker worker = new Worker();

	public ImageLoader(Context context, ImageLoaderOptions options) {
		this.options = options;
		// An eighth of the heap limit, in KB; sizeOf also counts in KB, so a 256 MB limit gives a
		// 32768 KB cache.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		this.memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	/**
	 * Shows the requests set as ImageView tags.
	 */
	public Worker getWorker() {
		return worker;
	}

	public ImageLoadTask createTask() {
		return new ImageLoadTask(this);
	}

	public class Worker {

		public void display(ImageView view) {
			ImageLoader.this.display(view, null);
		}
	}

	/**
	 * Loads the request in the view's tag into the view; the callback, if any and still there,
	 * is told when the image is in the view.
	 */
	public void display(final ImageView view, final WeakReference<ImageLoadCallback> callback) {
		if (!(view.getTag() instanceof ImageLoadRequest)) {
			return;
		}
		final ImageLoadRequest request = (ImageLoadRequest) view.getTag();
		final ImageDisplayer displayer = request.getDisplayer();
		// The size is part of the key, so one url decoded at different sizes is cached separately,
		// for example url@200x200 and url@0x0.
		final String key = request.getUrl() + "@" + displayer.getWidth() + "x" + displayer.getHeight();
		// A memory hit is shown at once on the calling thread, without the loading image.
		Bitmap cached = options.isCacheEnabled() && request.getUrl() != null ? memoryCache.get(key) : null;
		if (cached != null) {
			show(view, cached, callback);
			return;
		}
		// The loading image shows until the background result replaces it.
		view.setImageResource(displayer.getLoadingImage());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					if (request.getUrl() != null) {
						bitmap = load(request.getUrl(), displayer.getWidth(), displayer.getHeight());
					}
				} catch (IOException e) {
					Logger.error(logTag, e);
				}
				// Only successful decodes are cached, so a failure is tried again on the next
				// display.
				if (bitmap != null && options.isCacheEnabled()) {
					memoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Identity check: a view whose tag now holds a different request ignores
						// this stale result.
						if (view.getTag() != request) {
							return;
						}
						if (result != null) {
							show(view, result, callback);
						} else {
							// A null url, an IOException and a null decode all end with the error
							// image.
							view.setImageResource(displayer.getErrorImage());
						}
					}
				});
			}
		});
	}

	private void show(ImageView view, Bitmap bitmap, WeakReference<ImageLoadCallback> callback) {
		view.setImageBitmap(bitmap);
		ImageLoadCallback listener = callback != null ? callback.get() : null;
		if (listener != null) {
			listener.onImageLoaded(view);
		}
	}

	private Bitmap load(String url, int width, int height) throws IOException {
		File dir = options.getCacheDir();
		dir.mkdirs();
		File file = new File(dir, HashUtils.digest(url));
		// putIfAbsent followed by get gives every thread the same lock object for a path,
		// whichever thread put it there.
		FILE_LOCKS.putIfAbsent(file.getAbsolutePath(), new Object());
		synchronized (FILE_LOCKS.get(file.getAbsolutePath())) {
			// With caching off, the file is always downloaded again and then deleted after
			// decoding.
			if (!options.isCacheEnabled() || !file.exists() || file.length() <= 0) {
				ImageStorage.download(url, file);
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// Decoding bounds only reads the image size without allocating pixels.
			BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
			BitmapFactory.Options decode = new BitmapFactory.Options();
			decode.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
			if (!options.isCacheEnabled()) {
				file.delete();
			}
			return bitmap;
		}
	}

	private static int sampleSize(int imageWidth, int imageHeight, int width, int height) {
		int sample = 1;
		if (width > 0 && height > 0) {
			// Example: a 4000x3000 image for a 900x600 target doubles the sample to 4 (1000x750);
			// a sample of 8 would give 500x375, below the target, so it stops at 4. The decoded
			// image is never smaller than the target in either dimension.
			while (imageWidth / (sample * 2) >= width && imageHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		return sample;
	}
}
