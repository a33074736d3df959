package com.elsalix.trade;

import android.view.View;

final class DetailBackLayoutListener implements View.OnClickListener {
  final TradeDetailPage page;

  DetailBackLayoutListener(TradeDetailPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.finish();
  }
}
