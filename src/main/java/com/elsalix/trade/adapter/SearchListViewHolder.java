package com.elsalix.trade.adapter;

import android.widget.TextView;

/**
 * SearchListAdapter keeps one row's header view and name view here.
 */
final class SearchListViewHolder {
	TextView catalogView;
	TextView nickView;
}
