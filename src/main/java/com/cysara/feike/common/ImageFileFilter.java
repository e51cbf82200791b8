/*
 * Accepts a folder entry only when its name ends, ignoring case, in one of the listed extensions
 * and it is a regular file: 'A.PNG' passes, a folder named 'x.png' does not.
 */
package com.cysara.feike.common;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Accepts the image files of a folder (the unzipped pages of a reading).
 */
public class ImageFileFilter implements FilenameFilter {

	private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	@Override
	public boolean accept(File dir, String name) {
		String lower = name.toLowerCase(Locale.US);
		for (String extension : EXTENSIONS) {
			if (lower.endsWith(extension)) {
				return new File(dir, name).isFile();
			}
		}
		return false;
	}
}
