package com.xiaoniu.modules.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

	/**
	 * The comma-separated items of text, trimmed, empty items dropped. Null gives an empty list.
	 */
	public static List<String> string2List(String text) {
		List<String> list = new ArrayList<String>();
		if (text == null) {
			return list;
		}
		for (String item : text.split(",")) {
			String value = item.trim();
			if (!value.isEmpty()) {
				list.add(value);
			}
		}
		return list;
	}
}
