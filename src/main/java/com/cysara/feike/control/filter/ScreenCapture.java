/*
 * Adds a bitmap to the shared media store by inserting a row with title, description, JPEG type
 * and the current time, then writing the compressed image through the uri the resolver returned.
 */
package com.cysara.feike.control.filter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ui.helper.Logger;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture into the device's gallery.
 */
public class ScreenCapture {

	private static final String TAG = ScreenCapture.class.getName();

	/**
	 * Writes the bitmap as a JPEG into the gallery under the title and description; returns the
	 * new entry's uri, or null when it could not be saved.
	 */
	public static Uri insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// DATE_ADDED is kept in seconds, so the milliseconds are divided by 1000.
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		Uri uri = null;
		try {
			// insert can return null; then nothing is written and null is returned.
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri != null) {
				OutputStream out = resolver.openOutputStream(uri);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			Logger.error(TAG, e);
			// A failed write deletes the row just inserted, so no empty entry stays in the
			// gallery, and the caller gets null.
			if (uri != null) {
				resolver.delete(uri, null, null);
				uri = null;
			}
		}
		return uri;
	}
}
