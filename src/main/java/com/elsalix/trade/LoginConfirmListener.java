/*
 * Confirm handler on the login page: resets the shared trade login state to 0, closes the page,
 * resets the message dispatcher's display and flags the home framework for a pending exit.
 */
package com.elsalix.trade;

import android.view.View;

import com.zenretor.dialogs.AppConfig;
import com.net.push.MessageDispatcher;
import com.elsalix.framework.HomeFramework;

final class LoginConfirmListener implements View.OnClickListener {
  final TradeLoginPage page;

  LoginConfirmListener(TradeLoginPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    AppConfig.tradeLoginState = 0;
    page.finish();
    MessageDispatcher.instance.resetDisplay();
    HomeFramework.exitPending = true;
  }
}
