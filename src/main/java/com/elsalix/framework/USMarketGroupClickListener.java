/*
 * Handles a tap on a group header of USMarketPage's list. A collapsed group becomes currentGroup,
 * requestType is set to 2, and the dispatcher is asked for that group's quote list by blockId and
 * menuId. A tap on an expanded group does nothing here, and returning false leaves expanding or
 * collapsing to the list.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;

final class USMarketGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final USMarketPage page;

	USMarketGroupClickListener(USMarketPage usMarketPage) {
		page = usMarketPage;
	}
	
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		if(!page.listView.isGroupExpanded(groupPosition)) {			
			page.currentGroup = groupPosition;
			
			// 发送请求
			page.quoteManager.conditionHandler.requestType = 2;
			MessageDispatcher.getInstance().instance.requestQuoteList(
					(byte)((IndexInfo)page.marketItems.get(groupPosition)).blockId, 
					((IndexInfo)page.marketItems.get(groupPosition)).menuId,
					(byte)1, (byte)1,0 ,10, false);		
		}
		
		return false;	
	}
	
}
