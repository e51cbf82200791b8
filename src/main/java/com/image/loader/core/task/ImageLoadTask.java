/*
 * Holds a loader and an optional callback, and hands both to the loader's display when into is
 * called.
 */
package com.image.loader.core.task;

import android.widget.ImageView;

import com.image.loader.core.ImageLoadCallback;
import com.imagekit.core.loader.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Loads the request in an ImageView's tag into the view, and then tells the callback, if it is
 * still there.
 */
public class ImageLoadTask {

	private final ImageLoader loader;
	/**
	 * Held weakly, so a pending load does not keep the callback's owner alive; null if setCallback
	 * was never called.
	 */
	private WeakReference<ImageLoadCallback> callback;

	public ImageLoadTask(ImageLoader loader) {
		this.loader = loader;
	}

	public void setCallback(WeakReference<ImageLoadCallback> callback) {
		this.callback = callback;
	}

	public void into(ImageView view) {
		loader.display(view, callback);
	}
}
