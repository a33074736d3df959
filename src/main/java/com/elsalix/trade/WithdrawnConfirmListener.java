/*
 * Confirm handler on TradeWithdrawnPage: closes its dialog, then asks the trade data to query
 * today's entrusts again.
 */
package com.elsalix.trade;

import android.view.View;

final class WithdrawnConfirmListener implements View.OnClickListener {
  final TradeWithdrawnPage page;

  WithdrawnConfirmListener(TradeWithdrawnPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.dialog.dismiss();
    page.tradeData.queryTodayEntrust();
  }
}
