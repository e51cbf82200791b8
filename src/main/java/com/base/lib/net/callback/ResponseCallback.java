/*
 * ApiClient calls the three-argument form, which by default forwards to the one-argument form,
 * which by default does nothing.
 */
package com.base.lib.net.callback;

/**
 * Reply of one request, called on the UI thread. The bean is null when the request failed.
 * A callback that only needs the bean overrides the one-argument form instead.
 */
public interface ResponseCallback<T> {

	default void onResponse(T bean, String rawJson, boolean fromCache) {
		onResponse(bean);
	}

	default void onResponse(T bean) {
	}
}
