/*
 * Click handler that passes the click straight to the trade main page's logout method.
 */
package com.elsalix.trade;

import android.view.View;

final class MainLogoutListener implements View.OnClickListener {
  final TradeMainPage page;

  MainLogoutListener(TradeMainPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.logout();
  }
}
