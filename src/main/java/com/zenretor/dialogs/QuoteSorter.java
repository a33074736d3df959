package com.zenretor.dialogs;

import com.net.push.model.StockQuote;

import java.util.Comparator;

/**
 * Orders quotes by price, change (the 涨跌 column) or change ratio (the flags say which), ascending or
 * descending.
 */
public final class QuoteSorter implements Comparator<StockQuote> {
	public static boolean sortByPrice = true;
	public static boolean sortByChange = false;
	public static boolean sortByChangeRatio = false;
	public static boolean ascending = true;

	public int compare(StockQuote a, StockQuote b) {
		int result;
		if (sortByChange) {
			result = Float.compare(a.lastPrice - a.preClose, b.lastPrice - b.preClose);
		} else if (sortByChangeRatio) {
			result = Float.compare(changeRatio(a), changeRatio(b));
		} else {
			result = Float.compare(a.lastPrice, b.lastPrice);
		}
		return ascending ? result : -result;
	}

	private static float changeRatio(StockQuote quote) {
		return quote.preClose == 0 ? 0 : (quote.lastPrice - quote.preClose) / quote.preClose;
	}
}
