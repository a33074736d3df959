package com.elsalix.trade;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Debounces price input: each edit cancels both pending refreshers, so only the last edit's
 * refresh runs.
 */
final class OrderInputWatcher implements TextWatcher {
  final TradeOrderPage page;

  OrderInputWatcher(TradeOrderPage page) {
    this.page = page;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    // refresh one second after the last edit
    page.priceEdit.removeCallbacks(page.priceRefreshTask);
    page.priceEdit.removeCallbacks(page.amountRefreshTask);
    // side 0 (buy) selects the price refresher; a sell selects the amount refresher.
    if (page.side == 0)
      page.priceEdit.postDelayed(page.priceRefreshTask, 1000);
    else
      page.priceEdit.postDelayed(page.amountRefreshTask, 1000);
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start,
                                      int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {}
}
