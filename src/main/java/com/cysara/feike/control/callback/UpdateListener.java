/*
 * Single-method callback with no arguments, so it carries no download result.
 */
package com.cysara.feike.control.callback;

/**
 * Told when a download of UpdateDownloader has ended.
 */
public interface UpdateListener {

	void onUpdate();
}
