/*
 * Holds one stock row's name, code, price and change views, so a recycled row is rebound without
 * repeated lookups.
 */
package com.elsalix.framework;

import android.widget.TextView;

final class StockItemHolder {

	TextView nameView;
	TextView codeView;
	TextView priceView;
	TextView zfView;
	final HQStockExpandableAdapter adapter;

	StockItemHolder(HQStockExpandableAdapter adapter) {
		this.adapter = adapter;
	}

}
