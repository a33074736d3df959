/*
 * Closes the trade main page's exit dialog and does nothing else.
 */
package com.elsalix.trade;

import android.view.View;

final class MainDismissListener implements View.OnClickListener {
  final TradeMainPage page;

  MainDismissListener(TradeMainPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.exitDialog.dismiss();
  }
}
