package com.zallator.meddocket.util;

/**
 * Null-safe helpers for strings.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		// A string of only whitespace is not empty.
		return s == null || s.length() == 0;
	}

	/**
	 * Returns the string itself, or "" for null, so it can be concatenated without showing "null".
	 */
	public static String safe(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Upper-cases the first character, e.g. "male" becomes "Male"; null and "" come back as given.
	 */
	public static String capitalize(String s) {
		if (isEmpty(s)) {
			return s;
		}
		// Only the first UTF-16 char changes and the rest keeps its case, e.g. "mALE" becomes
		// "MALE".
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
