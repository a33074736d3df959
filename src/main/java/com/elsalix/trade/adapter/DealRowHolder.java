/*
 * Plain holder of the views of one deal row, with package-level fields that callers set and read
 * directly.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.TextView;

final class DealRowHolder {
	TextView numberView;
	TextView titleView;
	TextView valueView;
	TextView timeView;
	
	Button actionButton;
	TextView countView;
	TextView moneyView;
}
