/*
 * OK button of the risk page's dialog: opens a message dialog aimed at the order page, passing two
 * empty strings and -1.
 */
package com.elsalix.trade;

import android.content.DialogInterface;

final class RiskDialogOkListener implements DialogInterface.OnClickListener {
  final TradeRiskPage page;

  RiskDialogOkListener(TradeRiskPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    page.showMessageDialog(TradeOrderPage.class, "", "", -1);
  }
}
