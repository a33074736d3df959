package com.elsalix.trade;

import android.view.View;

final class LoginActionListener implements View.OnClickListener {
  final TradeLoginPage page;

  LoginActionListener(TradeLoginPage page) {
    this.page = page;
  }

  /**
   * Opens server selection, same as LoginRetryListener.
   */
  @Override
  public final void onClick(View view) {
    page.openServerSelect();
  }
}
