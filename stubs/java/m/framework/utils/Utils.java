/*
 * Stand-in for Utils of Mob's framework library (m.framework.utils), which came with ShareSDK: only the
 * string check the app uses.
 */
package m.framework.utils;

public class Utils {

	/** True for null and for the empty string. */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
