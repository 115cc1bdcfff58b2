/*
 * Formats epoch milliseconds as month-day hour:minute in the default time zone. For example, 0
 * gives 01-01 00:00 under UTC.
 */
package com.weltazo.joke.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 将13位的timestamp时期转换成格式为MM-dd HH:mm的字符串
	 * @param milliseconds
	 * @return
	 */
	public static String getMDHM(long milliseconds) {
		String date_format = "MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(date_format);
		Date date = new Date(milliseconds);
		String result = "";
		// If formatting throws, the empty string is returned.
		try {
			result = sdf.format(date);
		} catch (Exception e) {
		}
		return result;
	}
}
