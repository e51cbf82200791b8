/*
 * Builds loader options. Caching is off unless set, and the download folder is always images under
 * the context's cache dir, since files are written there even when caching is off.
 */
package com.imagekit.core.loader;

import android.content.Context;

import java.io.File;

public class ImageLoaderOptionsBuilder {

	private boolean cacheEnabled;

	/**
	 * Whether loaded images are kept, in memory and in the app's cache folder.
	 */
	public ImageLoaderOptionsBuilder setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
		return this;
	}

	public ImageLoaderOptions build(Context context) {
		return new ImageLoaderOptions(cacheEnabled, new File(context.getCacheDir(), "images"));
	}
}
