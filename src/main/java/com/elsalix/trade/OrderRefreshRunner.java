package com.elsalix.trade;

/**
 * Runnable wrapper that calls refreshTradeState on the page when run.
 */
final class OrderRefreshRunner implements Runnable {
  final TradeOrderPage page;

  OrderRefreshRunner(TradeOrderPage page) {
    this.page = page;
  }

  @Override
  public final void run() {
    page.refreshTradeState();
  }
}
