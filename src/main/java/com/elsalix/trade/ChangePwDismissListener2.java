package com.elsalix.trade;

import android.view.View;

final class ChangePwDismissListener2 implements View.OnClickListener {
  final TradeChangePwPage page;

  ChangePwDismissListener2(TradeChangePwPage page) {
    this.page = page;
  }

  /**
   * Closes the dialog only; the page stays open.
   */
  @Override
  public final void onClick(View view) {
    page.dialog.dismiss();
  }
}
