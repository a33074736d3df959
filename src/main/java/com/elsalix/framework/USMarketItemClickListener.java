package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.view.StockDetailPage;
import com.net.push.model.StockQuote;
import com.lorsaren.dfcf.R;
import com.zenretor.dialogs.FormatUtils;

/**
 * Handles taps on the three index tiles of USMarketPage and opens StockDetailPage for the chosen
 * index. The view id gives a 1-based tile position, which is remapped to where that tile's symbol
 * sits in indexQuotes. The first three quotes are copied into the shared quoteList, and the chosen
 * one into currentStock and newQuote.
 */
final class USMarketItemClickListener implements View.OnClickListener {
	
	final USMarketPage page;
	
	USMarketItemClickListener(USMarketPage usMarketPage) {
		page = usMarketPage;
	}

	public void onClick(View arg0) {
		// A view id outside these three cases keeps the earlier currentPosition.
		switch (arg0.getId()) {
		case R.id.layout_left:
			page.quoteManager.conditionHandler.currentPosition = 1;
			break;

		case R.id.layout_midel:
			page.quoteManager.conditionHandler.currentPosition = 2;
			break;

		case R.id.layout_right:
			page.quoteManager.conditionHandler.currentPosition = 3;
			break;
		}

		// Before index quotes arrive, only the position is set and no page opens.
		if (page.indexQuotes == null){
			return;
		}
		// The tiles show their quotes by code, so the tapped tile's quote is looked up by code too.
		String tile = new String[] {"COMP", "IXIC", "SPI"}[page.quoteManager.conditionHandler.currentPosition - 1];
		// Tapping layout_right gives position 3 and tile "SPI". If indexQuotes[1] holds that
		// symbol, the position becomes 2; with no match, it stays 3.
		for (int i = 0; i < page.indexQuotes.length; i++)
			if (tile.equals(FormatUtils.cleanString(page.indexQuotes[i].symbol).trim()))
				page.quoteManager.conditionHandler.currentPosition = i + 1;
		// Exactly three quotes are copied, so indexQuotes needs at least three entries.
		page.quoteManager.conditionHandler.quoteList = new StockQuote[3];
		for(int i = 0; i < 3; i++){
			page.quoteManager.conditionHandler.quoteList[i] = new StockQuote();
			page.quoteManager.conditionHandler.quoteList[i].copyFrom(page.indexQuotes[i]);
		}
			
		// 修改当前报价
		if(page.quoteManager.currentStock == null)
			page.quoteManager.currentStock = new StockQuote();	
		// currentStock is created when null, but newQuote is used as it is and must already exist.
		page.quoteManager.currentStock.copyFrom(page.indexQuotes[page.quoteManager.conditionHandler.currentPosition-1]);
		page.quoteManager.newQuote.copyFrom(page.indexQuotes[page.quoteManager.conditionHandler.currentPosition-1]);
		
		
		
		Intent intent = new Intent(page, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 保持在顶级最后一个Activity
		page.startActivity(intent);
	}

}
