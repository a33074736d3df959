package com.net.push.model;

/**
 * 分时图的时间范围: 交易日 (yyyyMMdd) 及起止时刻 (ms, market wall clock)
 */
public class TrendRange {
	public int sessionIndex;
	public int tradeDate;
	public long startTime;
	public long endTime;
}
