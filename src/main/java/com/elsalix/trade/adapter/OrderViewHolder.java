/*
 * Holds one order row's layout, icons, buttons and text views in package-level fields, so an
 * adapter in this package can fill them after a single lookup.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class OrderViewHolder {
	LinearLayout rowLayout;
	ImageView cancelIcon;
	ImageView modifyIcon;
	TextView nameView;
	Button detailButton;
	Button actionButton;
	TextView statusView;
	TextView undealAmountView;
	TextView timeView;
	
	TextView priceView;
	TextView dealAmountView;
	TextView entrustAmountView;
	TextView entrustNoView;
}
