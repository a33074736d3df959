/*
 * When a market-list group expands, every other expanded group is collapsed, so at most one group
 * stays open.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class HSMarketGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	
	final HSMarketPage page;

	HSMarketGroupExpandListener(HSMarketPage hsMarketPage) {
		page = hsMarketPage;
	}
	
	public void onGroupExpand(int groupPosition) {	
		for(int i = 0; i < page.adapter.getGroupCount(); i++) {
			// The group just expanded is skipped; other groups are collapsed only if they are
			// open.
			if(groupPosition != i && page.marketList.isGroupExpanded(i))
				page.marketList.collapseGroup(i);
		}
	}
	
}
