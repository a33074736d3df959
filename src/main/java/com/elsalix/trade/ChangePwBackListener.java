/*
 * Back button on the change-password page: closes that page, then asks the home framework to exit
 * the whole app.
 */
package com.elsalix.trade;

import android.view.View;

import com.elsalix.framework.HomeFramework;

final class ChangePwBackListener implements View.OnClickListener {
  final TradeChangePwPage page;

  ChangePwBackListener(TradeChangePwPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.finish();
    HomeFramework.instance.exitApp();
  }
}
