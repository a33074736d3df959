/*
 * Handles taps on the three index tiles of HKMarketPage and opens StockDetailPage for the chosen
 * index. The tile's view id gives a 1-based position, which is then remapped to where that tile's
 * symbol sits in lastData. The first three quotes go into the shared quoteList, and the chosen
 * quote is copied into currentStock and newQuote.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.view.StockDetailPage;
import com.net.push.model.StockQuote;
import com.lorsaren.dfcf.R;
import com.zenretor.dialogs.FormatUtils;

final class HKMarketTabClickListener implements View.OnClickListener {
	
	final HKMarketPage page;

	HKMarketTabClickListener(HKMarketPage hkMarketPage) {
		page = hkMarketPage;
	}

	public void onClick(View arg0) {
		// A view id outside these three cases keeps the earlier currentPosition.
		switch (arg0.getId()) {
		case R.id.layout_left:
			page.quoteService.conditionHandler.currentPosition = 1;
			break;

		case R.id.layout_midel:
			page.quoteService.conditionHandler.currentPosition = 2;
			break;

		case R.id.layout_right:
			page.quoteService.conditionHandler.currentPosition = 3;
			break;
		}

		// Before any quotes arrive, only the position changes and no page opens.
		if (page.lastData == null){
			return;
		}
		// The tiles show their quotes by code, so the tapped tile's quote is looked up by code too.
		String tile = new String[] {"HSCEI", "HSI", "HSCACI"}[page.quoteService.conditionHandler.currentPosition - 1];
		// Tapping layout_midel gives position 2 and tile "HSI". If lastData[0] has that symbol,
		// the position becomes 1; if no symbol matches, it stays 2.
		for (int i = 0; i < page.lastData.length; i++)
			if (tile.equals(FormatUtils.cleanString(page.lastData[i].symbol).trim()))
				page.quoteService.conditionHandler.currentPosition = i + 1;
		// Exactly three entries are copied, so lastData needs at least three quotes here.
		page.quoteService.conditionHandler.quoteList = new StockQuote[3];
		for(int i = 0; i < 3; i++){
			page.quoteService.conditionHandler.quoteList[i] = new StockQuote();
			page.quoteService.conditionHandler.quoteList[i].copyFrom(page.lastData[i]);
		}
			
		// 修改当前报价
		if(page.quoteService.currentStock == null)
			page.quoteService.currentStock = new StockQuote();	
		// currentStock is created on demand, but newQuote is used as it is and must already exist.
		page.quoteService.currentStock.copyFrom(page.lastData[page.quoteService.conditionHandler.currentPosition-1]);
		page.quoteService.newQuote.copyFrom(page.lastData[page.quoteService.conditionHandler.currentPosition-1]);
		
		
		
		Intent intent = new Intent(page, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 保持在顶级最后一个Activity
		page.startActivity(intent);
	}

}
