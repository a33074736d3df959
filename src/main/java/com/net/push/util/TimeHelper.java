/*
 * Converts between yyyyMMdd trade dates and the minute or millisecond values used by trend charts.
 * dayMinutes computes midnight in GMT, so the result carries no local zone shift. today shifts the
 * device clock by TrendSettings.current.clockOffset, and getTrendRange combines the trade date
 * with the QuoteStatus session bounds.
 */
package com.net.push.util;

import com.net.push.model.QuoteStatus;
import com.net.push.model.TrendRange;
import com.net.push.model.TrendSettings;
import com.zenretor.dialogs.DateHolder;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 分时时间换算. Times are market wall clock: minutes (DateHolder value, TickRecord.time) or ms since 1970-01-01.
 */
public final class TimeHelper {
	public static byte market;

	public static void setMarket(byte m) {
		market = m;
	}

	/** yyyyMMdd -> minutes since 1970-01-01 at 00:00 */
	public static int dayMinutes(int tradeDate) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.clear();
		// tradeDate / 100 % 100 extracts MM, and Calendar months are zero-based, hence the -1.
		c.set(tradeDate / 10000, tradeDate / 100 % 100 - 1, tradeDate % 100);
		return (int) (c.getTimeInMillis() / 60000L);
	}

	/** today on the market wall clock, yyyyMMdd */
	public static int today() {
		long now = System.currentTimeMillis() + TrendSettings.current.clockOffset;
		// Reads the date in the device's default time zone, unlike dayMinutes, which uses GMT.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	public static TrendRange getTrendRange(TrendSettings settings, QuoteStatus status, short trendType) {
		TrendRange range = new TrendRange();
		// Falls back to today() when settings is null or its tradeDate is still 0.
		range.tradeDate = settings != null && settings.tradeDate != 0 ? settings.tradeDate : today();
		// The int minutes are widened by 60000L, so the millisecond value is computed in long and
		// cannot overflow int.
		long day = dayMinutes(range.tradeDate) * 60000L;
		// Session bounds are minutes from midnight; with no sessions the range covers the whole
		// day, ending 1 ms before the next midnight.
		if (status.sessionCount > 0) {
			range.startTime = day + status.sessions[0].start * 60000L;
			range.endTime = day + status.sessions[status.sessionCount - 1].end * 60000L;
		} else {
			range.startTime = day;
			range.endTime = day + 24 * 60 * 60000L - 1;
		}
		return range;
	}

	public static void fillDate(int tradeDate, DateHolder holder) {
		holder.setValue(dayMinutes(tradeDate));
	}

	public static long toTime(DateHolder holder) {
		return holder.getValue() * 60000L;
	}
}
