package com.elsalix.trade;

final class ServerHideRunnable implements Runnable {
  final TradeServerSelectPage page;

  ServerHideRunnable(TradeServerSelectPage page) {
    this.page = page;
  }

  /**
   * Removes the letter overlay from layout (GONE, 8).
   */
  @Override
  public final void run() {
    page.letterView.setVisibility(8);
  }
}
