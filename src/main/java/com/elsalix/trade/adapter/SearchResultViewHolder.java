package com.elsalix.trade.adapter;

import android.widget.TextView;

/**
 * SearchResultAdapter keeps one row's header and name views here, along with a reference back to
 * the adapter.
 */
final class SearchResultViewHolder {
	TextView catalogView;
	TextView nickView;
	final SearchResultAdapter adapter;
	
	SearchResultViewHolder(final SearchResultAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
