/*
 * Keeps at most one group of HKMarketPage's list open: when a group expands, every other group
 * that is still expanded, up to the adapter's group count, is collapsed.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class HKMarketGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	
	final HKMarketPage page;

	HKMarketGroupExpandListener(HKMarketPage hkMarketPage) {
		page = hkMarketPage;
	}

	public void onGroupExpand(int groupPosition) {	
		for(int i = 0; i < page.adapter.getGroupCount(); i++) {
			if(groupPosition != i && page.marketList.isGroupExpanded(i))
				page.marketList.collapseGroup(i);
		}
	}
	
}
