/*
 * Exactly one of the two runs for each request sent, on the UI thread.
 */
package com.base.lib.net.callback;

/**
 * Told by the ApiClient when a request has finished, or failed with a message.
 */
public interface LoadStateCallback {

	void onLoadFinished();

	void onLoadFailed(String msg);
}
