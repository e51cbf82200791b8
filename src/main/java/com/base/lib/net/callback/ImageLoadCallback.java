/*
 * Implemented by ActivityCallback, which wraps the bitmap in a Drawable and keeps the id for
 * finding the row.
 */
package com.base.lib.net.callback;

/**
 * Result of a com.ui.helper.ImageLoader load, called on the UI thread. The id and key are the ones
 * the load was started with (the key is the url when none was given); the image is a Bitmap.
 */
public interface ImageLoadCallback {

	void onImageLoaded(int id, String key, Object bitmap);

	void onImageFailed(int id, String key);
}
