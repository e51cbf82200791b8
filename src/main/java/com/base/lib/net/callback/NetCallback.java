/*
 * The request is dropped, not queued, so any retry is the implementer's job.
 */
package com.base.lib.net.callback;

/**
 * Called instead of sending a request when there is no network.
 */
public interface NetCallback {

	void onNetUnavailable();
}
