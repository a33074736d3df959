/*
 * Submit handler for the change-password page: dismisses its dialog, returns result code 100 to
 * the caller with the same value in a "setResult" extra, then closes the page.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;

final class ChangePwSubmitListener implements View.OnClickListener {
  final TradeChangePwPage page;

  ChangePwSubmitListener(TradeChangePwPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.dialog.dismiss();
    Intent intent = new Intent(page, TradeMorePage.class);
    intent.putExtra("setResult", 100);
    page.setResult(100, intent);
    page.finish();
  }
}
