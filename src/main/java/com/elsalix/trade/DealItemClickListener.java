/*
 * Item-click listener built for one TradeDealPage, which it keeps as a field; onItemClick ignores
 * both its arguments and the page.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

final class DealItemClickListener implements AdapterView.OnItemClickListener {
  final TradeDealPage page;

  DealItemClickListener(TradeDealPage page) {
    this.page = page;
  }

  /**
   * Item clicks on this list have no effect.
   */
  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position,
                                long id) {}
}
