/*
 * Handles a tap on a stock row in the other-market expandable list. It records the tapped position
 * and copies the tapped group's quotes into the quote manager's condition handler. It then
 * resolves the current stock and opens the stock detail page. The condition handler is shared
 * state, so the copy must be complete before getCurrentStock runs and before the activity starts.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.elsalix.view.StockDetailPage;
import com.net.push.model.StockQuote;

final class OtherMarketChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final OtherMarketPage page;

	OtherMarketChildClickListener(OtherMarketPage
			otherMarketPage) {
		this.page = otherMarketPage;
	}

	@Override
	public final boolean onChildClick(ExpandableListView
			parent, View view, int groupPosition,
			int childPosition, long id) {
		// currentPosition is one-based: tapping the third child (childPosition 2) stores 3.
		this.page.quoteManager.conditionHandler.currentPosition = (1 + childPosition);
		int i = ((StockQuote[]) this.page.groupData
				.get(groupPosition)).length;
		this.page.quoteManager.conditionHandler.quoteList = new StockQuote[i];
		StockQuote[] groupStocks = (StockQuote[]) this.page.groupData
				.get(groupPosition);
		// Each slot gets a new StockQuote, so the handler's array holds its own instances rather
		// than the objects held in groupData.
		for (int j = 0; j < i; j++) {
			this.page.quoteManager.conditionHandler.quoteList[j] = new StockQuote();
			this.page.quoteManager.conditionHandler.quoteList[j]
					.copyFrom(groupStocks[j]);
		}
		// Runs after the array is filled, since it relies on quoteList and currentPosition.
		this.page.quoteManager.getCurrentStock();
		Intent intent = new Intent(this.page,
				StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.page.startActivity(intent);
		return false;
	}
}
