/*
 * List state shared with MessageDispatcher, whose reply handlers fill quotes, stocks, indexQuotes
 * and pendingQuotes and clear busy and sortRequested.
 */
package com.net.push;

import com.net.push.model.StockCode;
import com.net.push.model.StockQuote;

/**
 * 列表请求的状态与结果: 板块/排行列表 (quotes), 顶部指数 (indexQuotes, pendingQuotes), 自选股 (stocks)
 */
public final class ConditionHandler {
	public MessageDispatcher dispatcher;
	public StockQuote[] quotes = new StockQuote[0];
	public StockQuote[] quoteList;
	public StockQuote[] stocks;
	public StockQuote[] indexQuotes;
	public StockQuote[] pendingQuotes;
	public int currentPosition;
	public int selectedPage;
	public int requestType;
	public int marketType;
	public boolean sortRequested;
	public boolean busy;

	public ConditionHandler(MessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/** 8888: 自选股列表 */
	public final void requestByType(int type) {
		requestType = type;
		// Only 8888 sends a request; any other type is just recorded.
		if (type == 8888)
			dispatcher.loadSelfSelectList();
	}

	/** 表头列号 -> 服务器排序字段 */
	public static int toSortKey(int column) {
		return column;
	}

	public static StockCode[] toStockCodes(StockQuote[] quotes) {
		// Null gives an empty array, not null.
		if (quotes == null)
			return new StockCode[0];
		StockCode[] codes = new StockCode[quotes.length];
		for (int i = 0; i < quotes.length; i++) {
			codes[i] = new StockCode();
			// Each entry is a new StockCode filled through copyFrom from the quote's code.
			codes[i].copyFrom(quotes[i].code);
		}
		return codes;
	}
}
