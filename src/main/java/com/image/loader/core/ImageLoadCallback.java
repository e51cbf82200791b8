/*
 * Called with the view right after its bitmap has been set.
 */
package com.image.loader.core;

import android.widget.ImageView;

/**
 * Told when an ImageLoadTask has put its image into the view.
 */
public interface ImageLoadCallback {

	void onImageLoaded(ImageView view);
}
