/*
 * Holds two final references, the screen and the body, passed from UiCallback to its subclasses.
 */
package com.cysara.feike.view.activity;

/**
 * What a UiCallback hands on: the screen it was made for (null once that screen is gone) and the
 * loaded body (null when the load failed).
 */
public class Result<T, B> {

	private final T target;

	private final B body;

	public Result(T target, B body) {
		this.target = target;
		this.body = body;
	}

	public T getTarget() {
		return target;
	}

	/**
	 * False for a failed image load, where UiCallback passes null.
	 */
	public boolean hasBody() {
		return body != null;
	}

	public B getBody() {
		return body;
	}
}
