/*
 * Handles a tap on a stock row in USMarketPage's expandable list. It stores the 1-based position,
 * copies the tapped group's quotes into the quote manager's condition handler, then opens
 * StockDetailPage.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.elsalix.view.StockDetailPage;
import com.net.push.model.StockQuote;

final class USMarketChildClickListener implements
		ExpandableListView.OnChildClickListener {
	
	final USMarketPage page;

	USMarketChildClickListener(USMarketPage usMarketPage) {
		page = usMarketPage;
	}
	
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {	
		// 设置当前选中位置
		page.quoteManager.conditionHandler.currentPosition = 1 + childPosition;
		// 复制当前分组的行情列表
		int currentCount = ((StockQuote[]) page.groupData.get(groupPosition)).length;
		// groupData at groupPosition must be a non-null StockQuote[]. With 5 quotes and
		// childPosition 0, currentPosition is 1 and quoteList gets 5 new copies.
		page.quoteManager.conditionHandler.quoteList = new StockQuote[currentCount];
		StockQuote[] lisData = (StockQuote[]) page.groupData.get(groupPosition);
		for(int i = 0; i < currentCount; i++) {
			page.quoteManager.conditionHandler.quoteList[i] = new StockQuote();
			page.quoteManager.conditionHandler.quoteList[i].copyFrom(lisData[i]);
		}

		// 设置当前为点击的股票
		page.quoteManager.getCurrentStock();
		Intent intent = new Intent(page, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 保持在顶级最后一个Activity
		page.startActivity(intent);
		
		// Returning false reports the click as not consumed by this listener.
		return false;	
	}
	
}
