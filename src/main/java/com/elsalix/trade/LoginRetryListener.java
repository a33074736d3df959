package com.elsalix.trade;

import android.view.View;

final class LoginRetryListener implements View.OnClickListener {
  final TradeLoginPage page;

  LoginRetryListener(TradeLoginPage page) {
    this.page = page;
  }

  /**
   * Opens server selection, same as LoginActionListener.
   */
  @Override
  public final void onClick(View view) {
    page.openServerSelect();
  }
}
