/*
 * Lets a caller react when a version check ends without offering an update.
 */
package com.cysara.feike.common;

/**
 * Told when the version check finds no newer version.
 */
public interface UpToDateCallback {

	void onUpToDate();
}
