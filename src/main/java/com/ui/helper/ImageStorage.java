/*
 * Resolves the app's storage folders: on external storage when it is mounted, otherwise in the
 * app's private files folder. Downloaded images are kept there under a digest of their url.
 * getCachedFile builds on getStoragePath. download writes through a temporary sibling file that is
 * renamed into place only after the whole body has arrived, so a reader never sees half a file
 * under the cache name.
 */
package com.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.framework.lib.util.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Folders of the app on the external storage (the app's files folder when none is mounted), and
 * the image cache in them, keyed by url.
 */
public class ImageStorage {
	protected static final String logTag = ImageStorage.class.getName();

	/**
	 * The folder dir (such as "/CHJ/img/"), created when missing; the path ends with "/".
	 */
	public static String getStoragePath(Context context, String dir) {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory();
		} else {
			root = context.getFilesDir();
		}
		File folder = new File(root, dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The trailing slash lets callers append a file name directly, as getCachedFile and
		// saveBitmap do.
		return folder.getAbsolutePath() + "/";
	}

	/**
	 * The cache file of the image at url in the folder dir; it may not exist yet.
	 */
	public static File getCachedFile(String url, Context context, String dir) {
		// The file name is HashUtils.digest(url) with no extension.
		return new File(getStoragePath(context, dir) + HashUtils.digest(url));
	}

	/**
	 * Writes the bitmap as a JPEG file fileName in the folder dir.
	 */
	public static File saveBitmap(Context context, String dir, String fileName, Bitmap bitmap) {
		File file = new File(getStoragePath(context, dir) + fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			Logger.error(logTag, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error(logTag, e);
				}
			}
		}
		return file;
	}

	/**
	 * Downloads the URL into the file, through a partial file so that a failed download leaves no file.
	 */
	public static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// The temporary file sits in the target's own folder, so renameTo stays on one file
		// system.
		File part = File.createTempFile(file.getName() + ".dl", ".part", file.getParentFile());
		try {
			// Any status other than 200 throws before anything is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// The cache file only comes into being through this rename, and then it is complete.
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			connection.disconnect();
			// After a successful rename the temporary path no longer exists and this does nothing;
			// after any failure it removes the partial file.
			part.delete();
		}
	}
}
