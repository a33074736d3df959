/*
 * Click listener that calls finish on its TradeDetailPage, whichever view was clicked.
 */
package com.elsalix.trade;

import android.view.View;

final class DetailBackListener implements View.OnClickListener {
  final TradeDetailPage page;

  DetailBackListener(TradeDetailPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.finish();
  }
}
