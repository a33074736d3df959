/*
 * Builds today's trading ranges in milliseconds from the QuoteStatus session minutes and gives the
 * current time shifted by the server clock offset.
 */
package com.stock.quote.session;

import com.net.push.model.QuoteStatus;
import com.net.push.model.SessionConfig;
import com.net.push.model.TradingSession;
import com.net.push.model.TrendSettings;
import com.net.push.util.TimeHelper;
import com.zenretor.dialogs.DateHolder;

import java.util.TimeZone;

/**
 * 今日交易时段与当前时刻 (market wall clock, ms)
 */
public final class SessionCalc {
	public static TradingSession getTradingSession(SessionConfig settings, QuoteStatus status, short marketType) {
		TradingSession session = new TradingSession();
		// The base is GMT midnight of today(); session minutes are added on top, so a session
		// starting at 570 begins 9.5 hours later.
		long day = TimeHelper.dayMinutes(TimeHelper.today()) * 60000L;
		session.ranges = new TradingSession.Range[status.sessionCount];
		for (int i = 0; i < status.sessionCount; i++) {
			session.ranges[i] = new TradingSession.Range();
			session.ranges[i].start = day + status.sessions[i].start * 60000L;
			session.ranges[i].end = day + status.sessions[i].end * 60000L;
		}
		return session;
	}

	public static long getCurrentTime(DateHolder holder) {
		long now = System.currentTimeMillis() + TrendSettings.current.clockOffset;
		// Adds the default zone's offset so the result sits on the same wall-clock scale as the
		// ranges.
		return now + TimeZone.getDefault().getOffset(now);
	}
}
