package com.xiaoniu.modules.utils;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * true when cs is non-empty and every character is a Unicode digit; null, "" and text with a
	 * sign, point or blank give false.
	 */
	public static boolean isNumeric(CharSequence cs) {
		if (cs == null || cs.length() == 0) {
			return false;
		}
		for (int i = 0; i < cs.length(); i++) {
			if (!Character.isDigit(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
