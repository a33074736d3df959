/*
 * Item click listener for TradeWeituoPage whose handler is empty, so taps on its list rows do
 * nothing here.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

final class WeituoItemClickListener implements AdapterView.OnItemClickListener {
  final TradeWeituoPage page;

  WeituoItemClickListener(TradeWeituoPage page) {
    this.page = page;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position,
                                long id) {}
}
