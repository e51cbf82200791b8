/*
 * Funnels network replies and image loads into one abstract callback. A failed image load passes
 * null, and deliver pairs the payload with whatever the weak reference still holds. Subclasses
 * must check the target for null.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.base.lib.net.callback.ImageLoadCallback;
import com.base.lib.net.callback.ResponseCallback;

import java.lang.ref.WeakReference;

/**
 * Request or image callback that holds its screen weakly, so a late answer does not keep a closed
 * screen alive. The answer is handed to callback as a Result of the screen and the body.
 */
public abstract class UiCallback<R> implements ResponseCallback<Object>, ImageLoadCallback {

	private final WeakReference<Activity> targetRef;

	public UiCallback(Activity target) {
		this.targetRef = new WeakReference<Activity>(target);
	}

	public abstract void callback(R result);

	@Override
	public void onResponse(Object bean, String rawJson, boolean fromCache) {
		deliver(bean);
	}

	@Override
	public void onImageLoaded(int id, String key, Object bitmap) {
		deliver(bitmap);
	}

	@Override
	public void onImageFailed(int id, String key) {
		deliver(null);
	}

	@SuppressWarnings("unchecked")
	private void deliver(Object body) {
		// R must be a Result type; otherwise the erased cast passes here and fails when the
		// subclass's callback receives the value.
		callback((R) (Object) new Result<Activity, Object>(targetRef.get(), body));
	}
}
