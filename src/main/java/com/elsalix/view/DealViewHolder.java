/*
 * Caches a deal row's time, price and amount views. The views are looked up once at inflation and
 * reused by DealListAdapter and RecentDealAdapter.
 */
package com.elsalix.view;

import android.widget.TextView;

final class DealViewHolder {
    public TextView amountView;
    final DealDetailActivity activity;
    public TextView priceView;
    public TextView timeView;

    DealViewHolder(DealDetailActivity dealDetailActivity) {
        this.activity = dealDetailActivity;
    }
}
