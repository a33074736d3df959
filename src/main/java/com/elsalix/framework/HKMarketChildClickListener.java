/*
 * Handles a tap on a stock row in HKMarketPage's expandable list. It stores the 1-based row
 * position and copies the group's quotes into the quote service's condition handler, where the
 * detail page can page through them, then opens StockDetailPage.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.elsalix.view.StockDetailPage;
import com.net.push.model.StockQuote;

final class HKMarketChildClickListener implements
		ExpandableListView.OnChildClickListener {
	
	final HKMarketPage page;

	HKMarketChildClickListener(HKMarketPage hkMarketPage) {
		page = hkMarketPage;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {	
		// 设置当前选中位置
		page.quoteService.conditionHandler.currentPosition = 1 + childPosition;
		// 复制当前分组的行情列表
		int currentCount = ((StockQuote[]) page.groupData.get(groupPosition)).length;
		// The entry at groupPosition must be a non-null StockQuote[]. Each element is copied into
		// a new StockQuote; for a group of 10 quotes and childPosition 3, currentPosition is 4 and
		// quoteList holds 10 new objects.
		page.quoteService.conditionHandler.quoteList = new StockQuote[currentCount];
		StockQuote[] lisData = (StockQuote[]) page.groupData.get(groupPosition);
		for(int i = 0; i < currentCount; i++) {
			page.quoteService.conditionHandler.quoteList[i] = new StockQuote();
			page.quoteService.conditionHandler.quoteList[i].copyFrom(lisData[i]);
		}

		// 设置当前为点击的股票
		page.quoteService.getCurrentStock();
		Intent intent = new Intent(page, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 保持在顶级最后一个Activity
		page.startActivity(intent);
		
		// Returning false tells ExpandableListView the click was not consumed here.
		return false;	
	}
	
}
