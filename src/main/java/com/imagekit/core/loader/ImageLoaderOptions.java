/*
 * Immutable loader settings that only ImageLoaderOptionsBuilder or other code in this package can
 * create, since the constructor is package-private.
 */
package com.imagekit.core.loader;

import java.io.File;

public class ImageLoaderOptions {

	private final boolean cacheEnabled;
	private final File cacheDir;

	ImageLoaderOptions(boolean cacheEnabled, File cacheDir) {
		this.cacheEnabled = cacheEnabled;
		this.cacheDir = cacheDir;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/** Folder the images are downloaded to. */
	public File getCacheDir() {
		return cacheDir;
	}
}
