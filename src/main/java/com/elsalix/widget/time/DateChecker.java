/*
 * Checks text against a SimpleDateFormat pattern with leniency off, so out-of-range fields such as
 * month 13 fail; null or empty text gives false.
 */
package com.elsalix.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateChecker {
	public static boolean isValid(String text, String pattern) {
		if (text == null || text.length() == 0)
			return false;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
