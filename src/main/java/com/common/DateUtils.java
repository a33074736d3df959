package com.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
	/**
	 * Whole days from start to end; dates as yyyyMMdd or yyyy-MM-dd.
	 */
	public static int daysBetween(String start, String end) throws ParseException {
		return (int) ((parse(end).getTime() - parse(start).getTime()) / 86400000L);
	}

	private static Date parse(String date) throws ParseException {
		return new SimpleDateFormat(date.indexOf('-') >= 0 ? "yyyy-MM-dd" : "yyyyMMdd").parse(date);
	}
}
