/*
 * Click handler for the more button on a group header built by HQStockExpandableAdapter. It clears
 * the dispatcher's shared quote list, then opens HQGoodsListPage with the group's title, blockId,
 * bigMarket and menuId as extras.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;

final class HQMarketItemClickListener implements View.OnClickListener {

	private final int groupPosition;
	final HQStockExpandableAdapter adapter;

	HQMarketItemClickListener(HQStockExpandableAdapter adapter,
			int groupPosition) {
		this.adapter = adapter;
		// The group position is fixed at construction; the adapter builds a new listener each time
		// it binds a header.
		this.groupPosition = groupPosition;
	}

	public void onClick(View v) {
		MessageDispatcher.getInstance().conditionHandler.quoteList = null;
		IndexInfo info = (IndexInfo) adapter.groups.get(groupPosition);
		String title = info.title;
		Intent intent = new Intent(adapter.context, HQGoodsListPage.class);
		intent.putExtra("title", title);
		intent.putExtra("blockId", info.blockId);
		intent.putExtra("iBigMarket", info.bigMarket);
		intent.putExtra("menuId", info.menuId);
		adapter.context.startActivity(intent);
	}

}
