/*
 * Image load listener for one member row. The bitmap goes into the factory's shared url-keyed
 * cache wrapped in a SoftReference, so the garbage collector may clear it under memory pressure,
 * and it is also set on the row's head view.
 */
package com.cysara.feike.view.activity.group;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

import java.lang.ref.SoftReference;

/**
 * Sets a member's loaded head image and keeps it in the factory's cache under its url.
 */
class HeadImageCallback implements ImageLoadCallback {
	final UserItemFactory factory;
	private final ImageView headView;

	HeadImageCallback(UserItemFactory factory, ImageView headView) {
		this.factory = factory;
		this.headView = headView;
	}

	@Override
	public void onImageLoaded(int id, String url, Object bitmap) {
		factory.headCache.put(url, new SoftReference<Bitmap>((Bitmap) bitmap));
		headView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onImageFailed(int id, String url) {
	}
}
