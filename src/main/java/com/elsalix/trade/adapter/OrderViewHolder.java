package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View references for one order row, held so a reused row skips repeated findViewById calls.
 */
final class OrderViewHolder {
	LinearLayout rowLayout;
	ImageView arrowView;
	ImageView iconView;
	TextView nameView;
	Button toggleButton;
	Button actionButton;
	TextView codeView;
	TextView directionView;
	TextView balanceView;
	
	TextView priceView;
	TextView amountView;
	TextView timeView;
	TextView moneyView;
}
