/*
 * Handles the three index tiles of HSMarketPage. It records the tapped tile's 1-based position,
 * remaps it to wherever that tile's index code sits in indexQuotes, and copies the first three
 * index quotes into the condition handler's quoteList. It then copies the chosen quote into
 * currentStock and newQuote and starts StockDetailPage with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.view.StockDetailPage;
import com.net.push.model.StockQuote;
import com.lorsaren.dfcf.R;
import com.zenretor.dialogs.FormatUtils;

/**
 * Opens the detail page for one of the three index tiles, on a copy of the three quotes.
 */
final class HSMarketHeaderClickListener implements View.OnClickListener {
	
	final HSMarketPage page;
	
	HSMarketHeaderClickListener(HSMarketPage hsMarketPage) {
		page = hsMarketPage;
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_left:
			// Positions are 1-based: left, middle and right give 1, 2 and 3, which pick the code
			// below.
			page.quoteManager.conditionHandler.currentPosition = 1;
			break;

		case R.id.layout_midel:
			page.quoteManager.conditionHandler.currentPosition = 2;
			break;

		case R.id.layout_right:
			page.quoteManager.conditionHandler.currentPosition = 3;
			break;
		}

		if (page.indexQuotes == null){
			return;
		}
		// The tiles show their quotes by code, so the tapped tile's quote is looked up by code too.
		String tile = new String[] {"000001", "399001", "399006"}[page.quoteManager.conditionHandler.currentPosition - 1];
		// Example: if indexQuotes is ordered 399001, 000001, 399006, a tap on the left tile finds
		// 000001 at i = 1 and sets the position to 2. If no code matches, the tile's own position
		// stays.
		for (int i = 0; i < page.indexQuotes.length; i++)
			if (tile.equals(FormatUtils.cleanString(page.indexQuotes[i].symbol).trim()))
				page.quoteManager.conditionHandler.currentPosition = i + 1;
		// A new three-element array is built on every tap, so indexQuotes needs at least three
		// entries.
		page.quoteManager.conditionHandler.quoteList = new StockQuote[3];
		for(int i = 0; i < 3; i++){
			page.quoteManager.conditionHandler.quoteList[i] = new StockQuote();
			page.quoteManager.conditionHandler.quoteList[i].copyFrom(page.indexQuotes[i]);
		}
			
		if(page.quoteManager.currentStock == null)
			page.quoteManager.currentStock = new StockQuote();	
		page.quoteManager.currentStock.copyFrom(page.indexQuotes[page.quoteManager.conditionHandler.currentPosition-1]);
		page.quoteManager.newQuote.copyFrom(page.indexQuotes[page.quoteManager.conditionHandler.currentPosition-1]);
		
		Intent intent = new Intent(page, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		page.startActivity(intent);
	}

}
