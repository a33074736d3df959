package com.net.push.model;

/**
 * 一个交易日的各交易时段, 起止为 ms (market wall clock)
 */
public class TradingSession {
	public static final class Range {
		public long start;
		public long end;
	}

	public Range[] ranges = new Range[0];
}
