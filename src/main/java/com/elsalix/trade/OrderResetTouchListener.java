/*
 * On touch, clears the stock code and name on screen and in the pending order, resets the input
 * fields and price step, and scrolls the form down 80 pixels; returning false lets the touch
 * continue.
 */
package com.elsalix.trade;

import android.view.MotionEvent;
import android.view.View;

final class OrderResetTouchListener implements View.OnTouchListener {
  final TradeOrderPage page;

  OrderResetTouchListener(TradeOrderPage page) {
    this.page = page;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    page.codeEdit.setText("");
    page.nameText.setText("");
    page.resetInput(true);
    page.tradeData.order.stockCode = "";
    page.tradeData.order.stockName = "";
    page.priceStep = 0.0f;
    page.scrollView.scrollBy(0, 80);
    return false;
  }
}
