package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Requests a group's quotes only when the tap is about to expand it.
 */
final class HSMarketGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final HSMarketPage page;

	HSMarketGroupClickListener(HSMarketPage hsMarketPage) {
		page = hsMarketPage;
	}
	
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if(!page.marketList.isGroupExpanded(groupPosition)) {
			page.selectedIndex = groupPosition;
			page.requestIndexQuote();
		}
		return false;	
	}
	
}
