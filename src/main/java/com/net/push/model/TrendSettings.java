package com.net.push.model;

/**
 * 服务器的当前交易日 (yyyyMMdd) 与时钟差, set from the login and heartbeat replies
 */
public class TrendSettings {
	public static TrendSettings current = new TrendSettings();
	public int tradeDate;
	public long clockOffset;
}
