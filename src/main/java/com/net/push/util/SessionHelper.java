/*
 * Adds up session lengths from QuoteStatus, taking end minus start for each of the first
 * sessionCount sessions.
 */
package com.net.push.util;

import com.net.push.model.QuoteStatus;

public final class SessionHelper {
	/** 一天各交易时段的分钟数之和 */
	public static int getTotalMinutes(QuoteStatus status) {
		int total = 0;
		for (int i = 0; i < status.sessionCount; i++)
			total += status.sessions[i].end - status.sessions[i].start;
		return total;
	}
}
