/*
 * Caches the two buttons and seven text fields of one holding row; HoldAdapter.getView stores it
 * as the row view's tag.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.TextView;

final class HoldViewHolder {
	Button		buyButton;
	Button		sellButton;
	TextView	stockName;
	TextView	lastPrice;
	TextView	costPrice;
	TextView	marketValue;
	TextView	currentAmount;
	TextView	availableAmount;
	TextView	profitLoss;
}
