/*
 * Keeps at most one group of USMarketPage's list open: when a group expands, every other group
 * that is still expanded, up to the adapter's group count, is collapsed.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class USMarketGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	
	final USMarketPage page;

	USMarketGroupExpandListener(USMarketPage usMarketPage) {
		page = usMarketPage;
	}
	
	public void onGroupExpand(int groupPosition) {	
		for(int i = 0; i < page.adapter.getGroupCount(); i++) {
			if(groupPosition != i && page.listView.isGroupExpanded(i))
				page.listView.collapseGroup(i);
		}
	}
	
}
