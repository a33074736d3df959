/*
 * Holds one detail row's four text views so DetailListAdapter looks them up only when the row is
 * first inflated.
 */
package com.elsalix.view;

import android.widget.TextView;

final class DetailViewHolder {
    TextView directionView;
    TextView priceView;
    TextView timeView;
    TextView volumeView;
    final DetailListAdapter adapter;

    DetailViewHolder(DetailListAdapter detailListAdapter) {
        this.adapter = detailListAdapter;
    }
}
