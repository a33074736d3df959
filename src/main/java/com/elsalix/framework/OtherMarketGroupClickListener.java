/*
 * Runs only when a collapsed group header is tapped. It stores that group as the current group and
 * asks the message dispatcher for the group's quotes, using the market id and group id of the
 * matching IndexInfo. Tapping an expanded group sends nothing.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;

final class OtherMarketGroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final OtherMarketPage page;

	OtherMarketGroupClickListener(OtherMarketPage
			otherMarketPage) {
		this.page = otherMarketPage;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent,
			View view, int groupPosition, long id) {
		if (!this.page.listView.isGroupExpanded(groupPosition)) {
			this.page.currentGroup = groupPosition;
			MessageDispatcher.getInstance();
			MessageDispatcher.instance.requestGroup(
					(byte) ((IndexInfo) this.page.marketItems
							.get((groupPosition)))
							.marketId,
					((IndexInfo) this.page.marketItems
							.get((groupPosition)))
							.groupId, (byte) 1, (byte) 1,
					0, 5, false);
		}
		// Returning false lets the list do its normal expand or collapse.
		return false;
	}
}
