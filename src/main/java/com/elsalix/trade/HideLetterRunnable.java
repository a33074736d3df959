/*
 * Runnable that, when run, hides the letterView of the TradeServerSelectPage it was built with,
 * and keeps no other state.
 */
package com.elsalix.trade;

import android.view.View;

final class HideLetterRunnable implements Runnable {
  final TradeServerSelectPage page;

  HideLetterRunnable(TradeServerSelectPage page) {
    this.page = page;
  }

  /**
   * Removes the letter overlay from layout.
   */
  @Override
  public final void run() {
    page.letterView.setVisibility(View.GONE);
  }
}
