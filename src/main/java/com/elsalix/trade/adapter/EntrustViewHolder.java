/*
 * Caches the child views of one order row so that EntrustAdapter.getView can refill a recycled row
 * without calling findViewById again.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class EntrustViewHolder {
	TextView	stockName;
	TextView	stockState;
	TextView	stockPrice;
	TextView	dealAmount;
	TextView	undealAmount;
	TextView	stockAmount;
	TextView	stockId;
	TextView	stockTime;
	LinearLayout layout;
	Button		buyOrSellButton;
	Button		detailButton;

}
