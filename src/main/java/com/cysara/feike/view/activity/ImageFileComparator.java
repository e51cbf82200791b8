/*
 * Orders image paths by the number in their file names rather than by their text.
 */
package com.cysara.feike.view.activity;

import com.ui.helper.Logger;

import java.io.File;
import java.util.Comparator;

class ImageFileComparator implements Comparator {

	final ImagesViewerActivity activity;

	ImageFileComparator(final ImagesViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2) {
		String file1 = (String) object1;
		String file2 = (String) object2;
		return compareNumericNames(file1, file2);
	}

	public int compareNumericNames(String file1, String file2) {
		int result = 0;
		try {
			String name1 = new File(file1).getName();
			String name2 = new File(file2).getName();
			// The name up to its last dot must parse as an integer. Comparing "/a/10.png" with
			// "/a/2.png" gives 10 - 2 = 8, so 2.png sorts first. A name with no dot or with
			// non-numeric text throws, is logged, and compares as equal (0).
			String index1 = name1.substring(0, name1.lastIndexOf('.'));
			String index2 = name2.substring(0, name2.lastIndexOf('.'));
			result = Integer.parseInt(index1) - Integer.parseInt(index2);
		} catch (Exception e) {
			Logger.error(ImagesViewerActivity.TAG, e.getMessage(), e);
		}
		return result;
	}

}
