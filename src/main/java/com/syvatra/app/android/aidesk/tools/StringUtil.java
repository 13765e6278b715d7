/*
 * One null-safe check for text that holds nothing but white space.
 */
package com.syvatra.app.android.aidesk.tools;

public class StringUtil {

	/** True for null, empty or white space only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}
}
