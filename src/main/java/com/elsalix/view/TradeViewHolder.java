/*
 * Keeps one trade row's price and count views so TradeArrayAdapter finds them once per inflated
 * row.
 */
package com.elsalix.view;

import android.widget.TextView;

final class TradeViewHolder {
    TextView countView;
    TextView priceView;
    final TradeArrayAdapter adapter;

    TradeViewHolder(TradeArrayAdapter tradeArrayAdapter) {
        this.adapter = tradeArrayAdapter;
    }
}
