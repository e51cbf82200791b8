/*
 * Orders paths by the integer in their file name before the last dot, so 10.jpg sorts after 2.jpg
 * instead of before it as string order would.
 */
package com.cysara.feike.view.activity;

import java.io.File;
import java.util.Comparator;

import com.ui.helper.Logger;

/**
 * 按文件名中的数字排序
 */
class FileNameComparator implements Comparator {
	final ReadDetailActivity activity;

	FileNameComparator(ReadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNumericFileNames((String) o1, (String) o2);
	}

	public int compareNumericFileNames(final String name1, final String name2) {
		int result = 0;
		try {
			String tmp1 = new File(name1).getName();
			String tmp2 = new File(name2).getName();
			tmp1 = tmp1.substring(0, tmp1.lastIndexOf('.'));
			tmp2 = tmp2.substring(0, tmp2.lastIndexOf('.'));
			// Subtraction gives the order, e.g. 2 and 10 give -8. A name with no dot or
			// non-numeric text throws, is logged, and compares as equal (0).
			result = Integer.parseInt(tmp1) - Integer.parseInt(tmp2);
		} catch (Exception e) {
			Logger.error(ReadDetailActivity.TAG, e.getMessage(), e);
		}
		return result;
	}
}
