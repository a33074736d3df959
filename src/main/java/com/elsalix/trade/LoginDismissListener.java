/*
 * Closes the login page's confirm dialog and does nothing else.
 */
package com.elsalix.trade;

import android.view.View;

final class LoginDismissListener implements View.OnClickListener {
  final TradeLoginPage page;

  LoginDismissListener(TradeLoginPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.confirmDialog.dismiss();
  }
}
