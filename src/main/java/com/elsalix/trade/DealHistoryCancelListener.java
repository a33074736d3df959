/*
 * Dialog button handler for the deal-history page whose click does nothing; the dialog still
 * closes through the standard dialog button handling.
 */
package com.elsalix.trade;

import android.content.DialogInterface;

final class DealHistoryCancelListener implements DialogInterface.OnClickListener {
  final TradeDealHistoryPage page;

  DealHistoryCancelListener(TradeDealHistoryPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {}
}
