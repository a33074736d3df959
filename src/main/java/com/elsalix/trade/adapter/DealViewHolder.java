package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * DealListAdapter caches one row's views here as the row's tag, so each view is looked up once per
 * row.
 */
final class DealViewHolder {
	TextView nameView;
	TextView numberView;
	Button actionButton;
	TextView priceView;
	TextView amountView;
	TextView timeView;
	TextView moneyView;
}
