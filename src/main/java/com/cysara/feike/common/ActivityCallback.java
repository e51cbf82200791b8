/*
 * Serves both as an ApiClient callback and as an image-load listener, and both paths end in
 * onLoadSuccess. Subclasses override onLoadSuccess and call through to it to keep the dialog
 * handling. requestTag is one field shared by both paths, so it only describes the latest result.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.base.lib.net.callback.ImageLoadCallback;
import com.base.lib.net.callback.ResponseCallback;
import com.base.lib.ui.activity.FrameworkActivity;

/**
 * A screen's default listener. Every result reaches onLoadSuccess: a request's bean, or a loaded
 * image as a Drawable. getRequestTag gives the id (or key) the image was requested with, so
 * subclasses can find the row it belongs to.
 */
public class ActivityCallback implements ResponseCallback<Object>, ImageLoadCallback {

	private final Context context;

	private Object requestTag;

	public ActivityCallback(Context context) {
		this.context = context;
	}

	public Object getRequestTag() {
		return requestTag;
	}

	@Override
	public void onResponse(Object bean, String rawJson, boolean fromCache) {
		// Cleared so that a subclass reading getRequestTag does not take a request result for an
		// image row.
		requestTag = null;
		// A failed request (null bean) is not a success.
		if (bean != null) {
			onLoadSuccess(bean);
		}
	}

	@Override
	public void onImageLoaded(int id, String key, Object bitmap) {
		// Rows are tagged with the index the image was requested with.
		requestTag = Integer.valueOf(id);
		// The cast expects the loader to pass a Bitmap; the context supplies the resources the
		// Drawable uses for density.
		onLoadSuccess(new BitmapDrawable(context.getResources(), (Bitmap) bitmap));
	}

	/**
	 * A failed image leaves the view as it is.
	 */
	@Override
	public void onImageFailed(int id, String key) {
	}

	/**
	 * The default for a screen: the load is over, so its progress dialog goes away.
	 */
	public void onLoadSuccess(Object result) {
		// Only a FrameworkActivity owns a progress dialog; any other context is left alone.
		if (context instanceof FrameworkActivity) {
			((FrameworkActivity) context).dismissProgressDialog();
		}
	}
}
