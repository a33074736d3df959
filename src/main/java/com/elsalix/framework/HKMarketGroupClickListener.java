/*
 * Handles a tap on a group header of HKMarketPage's list. A tap on a collapsed group makes it the
 * selected group and sends a quote-list request for its blockId and menuId through
 * MessageDispatcher. The page's expandStates map then marks the tapped group open or closed and
 * every other group closed, and the adapter is handed the map and refreshed.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;

final class HKMarketGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final HKMarketPage page;

	HKMarketGroupClickListener(HKMarketPage hkMarketPage) {
		page = hkMarketPage;
	}

	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// marketType follows every tap, whether the group opens or closes.
		page.marketType = groupPosition;
		if(!page.marketList.isGroupExpanded(groupPosition)) {			
			page.selectedGroup = groupPosition;
			// 发送请求
			page.quoteService.conditionHandler.requestType = 2;
			MessageDispatcher.getInstance().instance.requestQuoteList(
					(byte)((IndexInfo)page.indexList.get(groupPosition)).blockId, 
					((IndexInfo)page.indexList.get(groupPosition)).menuId,
					(byte)1, (byte)1,0 ,10, false);	
			page.expandStates.put(groupPosition, true);
		}
		else{
			// Tapping an already expanded group records it as closed and sends no request.
			page.expandStates.put(groupPosition, false);
		}
		// 展开或者闭合指数行情数据
		for(int i = 0; i < page.adapter.getGroupCount(); i++) {
			if(groupPosition != i ) {
				page.expandStates.put(i, false);
			}
		}
		page.adapter.setExpandedStates(page.expandStates);
		page.adapter.notifyDataSetChanged();
		// Returning false leaves the expand or collapse itself to ExpandableListView.
		return false;	
	}
	
}
