/*
 * Holds deal, price-level and broker data parsed from MessageDispatcher's deal and broker replies,
 * plus a static helper that joins tick arrays.
 */
package com.net.push;

import com.net.push.model.DealRecord;
import com.net.push.model.PriceLevel;
import com.net.push.model.TickRecord;

import java.util.ArrayList;

/**
 * 成交明细与经纪队列的数据: 逐笔 (deals), 买卖盘 (buyLevels, sellLevels), 经纪 (buyBrokers, sellBrokers: HashMap name, code, flag)
 */
public final class DealDetailData {
	public byte decimalDigits = 2;
	public int formatType = 0;
	public DealRecord[] deals;
	public PriceLevel[] buyLevels;
	public PriceLevel[] sellLevels;
	public ArrayList buyBrokers;
	public ArrayList sellBrokers;

	public static TickRecord[] concat(TickRecord[] a, TickRecord[] b) {
		// With one side null the other array is returned as it is, not copied, and both null give
		// null; lengths 3 and 2 give a new array of 5 with a first.
		if (a == null)
			return b;
		if (b == null)
			return a;
		TickRecord[] all = new TickRecord[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
