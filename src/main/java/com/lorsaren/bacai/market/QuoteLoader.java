/*
 * Connects a JViewQuote to the MessageDispatcher singleton: reload() sends the request matching
 * the view's Request type, and load() turns the dispatcher's K-line records or tick points into
 * float arrays and hands them to the view. It never draws; the view invalidates itself after load.
 */
package com.lorsaren.bacai.market;

import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.net.push.model.KLineRecord;
import com.net.push.model.StockQuote;
import com.net.push.model.TickRecord;

/**
 * Sends the chart request of a JViewQuote through MessageDispatcher and copies the reply data
 * kept there into the view.
 */
public class QuoteLoader {
	private JViewQuote.Request request;
	private JViewQuote view;

	public QuoteLoader(JViewQuote.Request request, JViewQuote view) {
		this.request = request;
		this.view = view;
		// Sending at once means that creating the loader is itself a request.
		reload();
	}

	public void reload() {
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		switch (this.request.type) {
		case 33792:
			dispatcher.requestTrend();
			break;
		case 35072:
			dispatcher.requestKLine(this.request.period, this.request.count);
			break;
		// Any other type sends nothing.
		default:
			break;
		}
	}

	public void load() {
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		if (this.request.type == 35072) {
			KLineRecord[] records = dispatcher.klineRecords;
			// Null records give empty arrays, which the view draws as no data.
			int n = records == null ? 0 : records.length;
			float[] open = new float[n];
			float[] high = new float[n];
			float[] low = new float[n];
			float[] close = new float[n];
			float[] volume = new float[n];
			for (int i = 0; i < n; i++) {
				open[i] = records[i].open;
				high[i] = records[i].high;
				low[i] = records[i].low;
				close[i] = records[i].close;
				volume[i] = (float) records[i].volume;
			}
			this.view.setKLine(open, high, low, close, volume);
		} else if (this.request.type == 33792) {
			TickRecord[] ticks = dispatcher.dataHandler == null ? null : dispatcher.dataHandler.tickPoints;
			int n = ticks == null ? 0 : ticks.length;
			float[] prices = new float[n];
			float[] volumes = new float[n];
			for (int i = 0; i < n; i++) {
				prices[i] = ticks[i].price;
				volumes[i] = (float) ticks[i].volume;
			}
			// The reference price comes from currentStock, or newQuote when that is null; with
			// neither it is 0, and drawTrend then centres on the first tick.
			StockQuote stock = dispatcher.currentStock != null ? dispatcher.currentStock : dispatcher.newQuote;
			float base = stock == null ? 0 : stock.preClose;
			// The total is at least the tick count, so extra ticks still fit inside the width:
			// trendPoints 241 with 250 ticks gives 250.
			this.view.setTrend(prices, volumes, Math.max(QuoteConfig.trendPoints, n), base);
		}
	}
}
