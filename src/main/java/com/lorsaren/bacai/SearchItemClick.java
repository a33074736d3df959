/*
 * Takes the tapped quote from the shared MessageDispatcher's searchQuotes, records it in the
 * search history, gives a copy of all results to the condition handler as the list to browse and
 * opens StockDetailPage at that stock.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elsalix.view.StockDetailPage;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockQuote;

import java.util.ArrayList;

/**
 * 点击搜索结果：记入搜索历史，打开个股详情
 */
final class SearchItemClick implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClick(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		MessageDispatcher appState = activity.appState;
		// A tap with no results, or past the end of searchQuotes, does nothing.
		if (appState.searchQuotes == null || position >= appState.searchQuotes.length) {
			return;
		}
		if (activity.historyList == null) {
			activity.historyList = new ArrayList();
		}
		SearchActivity.addToHistory(appState.searchQuotes[position], activity.historyList, activity);

		// Builds new StockQuote objects filled by copyFrom rather than reusing the searchQuotes
		// entries.
		StockQuote[] quotes = new StockQuote[appState.searchQuotes.length];
		for (int i = 0; i < quotes.length; i++) {
			quotes[i] = new StockQuote();
			quotes[i].copyFrom(appState.searchQuotes[i]);
		}
		appState.conditionHandler.quotes = quotes;
		appState.conditionHandler.quoteList = null;
		// currentPosition is one-based: tapping row 0 sets 1.
		appState.conditionHandler.currentPosition = position + 1;
		appState.requestMode = 0;
		appState.getCurrentStock();
		Intent intent = new Intent(activity, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 0);
	}
}
