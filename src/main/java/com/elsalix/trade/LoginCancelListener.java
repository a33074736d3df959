/*
 * Cancels a login in progress: shows a string resource in the tip view, swaps the back button for
 * the login button, closes the trade connection and marks it as not connected.
 */
package com.elsalix.trade;

import android.view.View;

import com.lorsaren.dfcf.R;

final class LoginCancelListener implements View.OnClickListener {
  final TradeLoginPage page;

  LoginCancelListener(TradeLoginPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    String message = page.getString(R.string.trade_longincancel);
    page.tipView.setText(message);
    page.backButton.setVisibility(View.GONE);
    page.loginButton.setVisibility(View.VISIBLE);
    page.tradeData.connection.close();
    page.tradeData.connected = false;
  }
}
