package com.pelvomex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic and formatting.
 */
public class DateUtil {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	/**
	 * The date n days before d, same time of day.
	 */
	public static Date beforDay(Date d, int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.DAY_OF_MONTH, -n);
		return calendar.getTime();
	}

	/**
	 * d formatted with a SimpleDateFormat pattern.
	 */
	public static String day2String(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	/**
	 * d formatted as yyyy-MM-dd.
	 */
	public static String day2String(Date d) {
		return day2String(d, DEFAULT_PATTERN);
	}

	/**
	 * true when a lies before b (millisecond precision; equal times give false).
	 */
	public static boolean compareDate(Date a, Date b) {
		return a.getTime() < b.getTime();
	}
}
