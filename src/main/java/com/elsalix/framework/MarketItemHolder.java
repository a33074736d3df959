/*
 * Holds one group header's name, notice and more-button views, stored as the header's tag by
 * HQStockExpandableAdapter.
 */
package com.elsalix.framework;

import android.widget.ImageView;
import android.widget.TextView;

final class MarketItemHolder {

	TextView nameView;
	TextView noticeView;
	ImageView moreButton;
	final HQStockExpandableAdapter adapter;

	MarketItemHolder(HQStockExpandableAdapter adapter) {
		this.adapter = adapter;
	}

}
