/*
 * Holds one screen's image options and makes requests that point back to it, so every request from
 * one displayer shares its placeholder, error image and decode size. The error image is the same
 * as the loading image until it is set to something else.
 */
package com.image.loader.core.display;

import android.content.Context;

/**
 * Display options of a screen's images (the image shown while loading and after a failure, the
 * size they are decoded to), and the factory of their requests. A request is set as the
 * ImageView's tag before the view is given to the app-wide image loader.
 */
public class ImageDisplayer {

	private final int loadingImage;
	private int errorImage;
	/**
	 * Width and height both go into the loader's memory-cache key and its sample size; both must
	 * be positive for any downsampling.
	 */
	private int width;
	private int height;

	private ImageDisplayer(int loadingImage) {
		this.loadingImage = loadingImage;
		this.errorImage = loadingImage;
	}

	public static ImageDisplayer create(Context context, int loadingImage) {
		return new ImageDisplayer(loadingImage);
	}

	public void setErrorImage(int errorImage) {
		this.errorImage = errorImage;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ImageLoadRequest newRequest(String url, Context context) {
		return new ImageLoadRequest(url, this);
	}

	public int getLoadingImage() {
		return loadingImage;
	}

	public int getErrorImage() {
		return errorImage;
	}

	/** Width the image is decoded for, 0 for its own size. */
	public int getWidth() {
		return width;
	}

	/** Height the image is decoded for, 0 for its own size. */
	public int getHeight() {
		return height;
	}
}
