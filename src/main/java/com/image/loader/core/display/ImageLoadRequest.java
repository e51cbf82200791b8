/*
 * Pairs a url with its displayer. The loader compares requests by identity, so a new request
 * replaces an older one on the same view even when the url is the same.
 */
package com.image.loader.core.display;

/**
 * One image to show: its url and the displayer's options.
 */
public class ImageLoadRequest {

	private final String url;
	private final ImageDisplayer displayer;

	ImageLoadRequest(String url, ImageDisplayer displayer) {
		this.url = url;
		this.displayer = displayer;
	}

	public String getUrl() {
		return url;
	}

	public ImageDisplayer getDisplayer() {
		return displayer;
	}
}
